/*
 * Draws a bordered stepper row: a minus button, the current value centred between them, and a plus
 * button. The picker holds no state of its own. It only proposes value - 1 or value + 1 through
 * onValueUpdated, so the caller must store the new value and pass it back for the display to
 * change. Limits come from range: at a bound the button stays tappable and still vibrates, but
 * sends no update and is tinted with the divider colour.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionIcon
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

/**
 * A picker for selecting a numerical quantity within a range.
 *
 * @param value The current value of the picker.
 * @param modifier The modifier to be applied to the quantity picker.
 * @param range The range within which a value can be selected. Int.MIN_VALUE..Int.MAX_VALUE by
 * default.
 * @param onValueUpdated Callback invoked when the selected value changes within the allowed range.
 */
@Composable
fun QuantityPicker(
    value: Int,
    modifier: Modifier = Modifier,
    range: IntRange = Int.MIN_VALUE..Int.MAX_VALUE,
    onValueUpdated: (Int) -> Unit = {},
) {
    // Both flags are computed once per composition and read by the click lambdas and icon tints.
    // For example, with range 1..5 and value 5, canIncrease is false, so tapping plus only
    // vibrates. Because of these checks, the default range never lets value + 1 or value - 1
    // overflow at Int.MAX_VALUE or Int.MIN_VALUE.
    val canDecrease = value > range.first
    val canIncrease = value < range.last
    Surface(
        modifier = modifier.border(
            width = 1.dp,
            color = auctionDivider,
            shape = MaterialTheme.shapes.medium,
        ),
    ) {
        // The haptic handle is captured by both click lambdas, and feedback fires before the range
        // check.
        val haptic = LocalHapticFeedback.current
        Row {
            IconButton(
                onClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    if (canDecrease) onValueUpdated(value - 1)
                },
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_minus_fill),
                    tint = if (canDecrease) auctionIcon else auctionDivider,
                    contentDescription = "Decrease",
                )
            }
            // weight(1f) gives the text all width left over by the two buttons, keeping the value
            // centred between them.
            Text(
                text = "$value",
                color = auctionTextPrimary,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                fontSize = 16.sp,
            )
            IconButton(
                onClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    if (canIncrease) onValueUpdated(value + 1)
                },
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_plus_fill),
                    tint = if (canIncrease) auctionIcon else auctionDivider,
                    contentDescription = "Increase",
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PickerPreview() {
    MaterialTheme {
    }
}
