/*
 * Draws one settings row: a title that takes the spare width, an optional "required" label, and a
 * switch tinted giviPurple, spaced 16dp apart and centered vertically. The caller holds the
 * checked state and gets toggles back through onCheckedChanged. The two previews render the row in
 * AuctionTheme, with and without the required label.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.giviPurple

/**
 * The row keeps no state of its own, so the switch shows only the passed checked value; with the
 * default empty onCheckedChanged, tapping it changes nothing visible.
 */
@Composable
fun TitleCheckbox(
    title: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    required: Boolean = false,
    onCheckedChanged: (Boolean) -> Unit = {}
) = Row(
    modifier = modifier.wrapContentHeight(),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(16.dp)
) {
    // weight(1f) lets the title fill whatever width the label and switch leave, pushing them to
    // the row's end.
    Text(
        modifier = Modifier.weight(1f),
        text = title,
        fontSize = 16.sp
    )

    if (required) {
        Text(
            text = stringResource(id = R.string.label_required),
            fontSize = 14.sp,
            color = giviPurple
        )
    }

    // The thumb is giviPurple both on and off, so the state shows through thumb position and track
    // color.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChanged,
        modifier = Modifier.wrapContentHeight(),
        colors = SwitchDefaults.colors(
            checkedThumbColor = giviPurple,
            checkedTrackColor = giviPurple,
            uncheckedThumbColor = giviPurple
        )
    )
}

@Preview(showBackground = true)
@Composable
private fun CustomFieldDropdownPreview() = AuctionTheme {
    TitleCheckbox(
        title = "This is an email field",
        checked = true,
        onCheckedChanged = {}
    )
}

@Preview(showBackground = true)
@Composable
private fun CustomFieldDropdownRequiredPreview() = AuctionTheme {
    TitleCheckbox(
        title = "This is an email field",
        checked = true,
        required = true,
        onCheckedChanged = {}
    )
}
