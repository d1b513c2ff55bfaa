/*
 * Draws a stepper that shows a Double between minus and plus buttons, with an optional title
 * above. Limits, step size, formatting and validity all come from IncrementPickerState. The
 * composable keeps no value of its own: the caller passes `value` in, receives the proposed next
 * value through `onValueChanged`, and must pass that back for the display to change. A button is
 * enabled only when the state allows that step and the state itself is enabled. Disabled parts are
 * drawn at half alpha. Three previews show the plain, titled and disabled forms.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.R
import com.fentavel.givi.auction.auctionMain.actionSheet.state.IncrementPickerState
import com.fentavel.givi.auction.auctionMain.actionSheet.state.rememberIncrementPickerState
import com.fentavel.givi.auction.auctionMain.utility.AutoResizeText
import com.fentavel.givi.auction.auctionMain.utility.downTo
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionRedLabel
import com.fentavel.givi.auction.ui.theme.baseGrayish

/**
 * These sizes feed the `AutoResizeText` range below, so a long value string is drawn at a smaller
 * size between 40sp and 20sp, stepping by 5sp.
 */
private const val DEFAULT_MAX_FONT_SIZE = 40f
private const val DEFAULT_MIN_FONT_SIZE = 20f
private const val DEFAULT_FONT_STEP = 5f

/**
 * # IncrementPicker
 *
 * Custom composable that allows users to pick a "quantity" type value using
 * increment and decrement arrows.
 */
@Composable
fun IncrementPicker(
    value: Double,
    state: IncrementPickerState,
    modifier: Modifier = Modifier,
    onValueChanged: (Double) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        // The title row is laid out only when the state has a title, so without one the stepper
        // row sits at the top of the column. The title is dimmed to half alpha while the state is
        // disabled.
        if (state.title != null) {
            Text(
                text = state.title!!,
                modifier = Modifier.testTag("title"),
                color = if (state.enabled) MaterialTheme.colors.onSurface
                        else MaterialTheme.colors.onSurface.copy(alpha = .5f),
                fontSize = 13.sp
            )
        }

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The button needs both `canDecrement(value)` and `state.enabled`. A click only
            // reports `state.nextDecrement(value)` to the caller and changes nothing here.
            IconButton(
                modifier = Modifier
                    .testTag("decrement")
                    .size(36.dp),
                enabled = state.canDecrement(value) && state.enabled,
                onClick = { onValueChanged(state.nextDecrement(value)) }
            ) {
                // The tint tests the same condition as the button's `enabled`, so the icon fades
                // exactly when the button stops responding. The content description includes the
                // state's step size.
                Icon(
                    painter = painterResource(id = R.drawable.icon_minus_circle_fill),
                    contentDescription = "Decrement by ${state.increment}",
                    modifier = Modifier.size(36.dp),
                    tint = if (state.canDecrement(value) && state.enabled) baseGrayish
                    else baseGrayish.copy(alpha = .5f)
                )
            }

            // The color checks validity first, so an invalid value shows in red even when the
            // picker is disabled. A valid value is half alpha when disabled and full `onSurface`
            // otherwise.
            AutoResizeText(
                state.printValue(value),
                fontSizeRange = (DEFAULT_MAX_FONT_SIZE.sp).downTo(
                    DEFAULT_MIN_FONT_SIZE.sp,
                    DEFAULT_FONT_STEP.sp
                ),
                modifier = Modifier.testTag("value"),
                color = if (!state.isValid(value)) auctionRedLabel
                        else if (!state.enabled) MaterialTheme.colors.onSurface.copy(alpha = .5f)
                        else MaterialTheme.colors.onSurface,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1
            )

            // This mirrors the decrement button, using `canIncrement` and `nextIncrement` for the
            // upward step.
            IconButton(
                modifier = Modifier
                    .testTag("increment")
                    .size(36.dp),
                enabled = state.canIncrement(value) && state.enabled,
                onClick = { onValueChanged(state.nextIncrement(value)) }
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_plus_circle_fill),
                    contentDescription = "Increment by ${state.increment}",
                    modifier = Modifier.size(36.dp),
                    tint = if (state.canIncrement(value) && state.enabled) baseGrayish
                    else baseGrayish.copy(alpha = .5f)
                )
            }
        }
    }
}

// Previews /////////////////////////////////////////////////////////////////////

@Preview
@Composable
private fun IncrementPickerPreview() {
    // The preview passes a fixed 5.0 equal to `minValue` and an empty callback, so clicks do not
    // change the shown value.
    val state = rememberIncrementPickerState(
        minValue = 5.0
    )
    AuctionTheme {
        IncrementPicker(
            value = 5.0,
            state = state
        ) {}
    }
}

@Preview
@Composable
private fun IncrementPickerTitlePreview() {
    // This is the same setup plus a title, so the preview shows the extra label row above the
    // stepper.
    val state = rememberIncrementPickerState(
        minValue = 5.0,
        title = "Select Quantity"
    )
    AuctionTheme {
        IncrementPicker(
            value = 5.0,
            state = state
        ) {}
    }
}

@Preview
@Composable
private fun IncrementPickerDisabledPreview() {
    // `setIsEnabled(false)` is applied to the remembered state, so the title, both buttons and the
    // value all render in their dimmed disabled styling.
    val state = rememberIncrementPickerState(
        minValue = 5.0,
        title = "Select Quantity"
    ).apply { setIsEnabled(false) }
    AuctionTheme {
        IncrementPicker(
            value = 5.0,
            state = state
        ) {}
    }
}
