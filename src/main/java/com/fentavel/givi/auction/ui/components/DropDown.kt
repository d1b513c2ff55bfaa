package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.textfield.DenseOutlinedTextField
import com.fentavel.givi.auction.ui.theme.AuctionHintText
import com.fentavel.givi.auction.ui.theme.AuctionTextPrimary

/**
 * A new state is built whenever items stops being equal to the previous list, dropping anything
 * held in the old one. displayText is not a key, so a changed lambda only takes effect once items
 * also changes.
 */
@Composable
fun <T> rememberDropDownState(
    items: List<T>,
    displayText: (T) -> String = { it.toString() },
): DropDownState<T> = remember(items) { DropDownState(items, displayText) }

/**
 * General purpose dropdown component.
 *
 * @param state holds the current selection and expanded state of the dropdown
 * @param modifier modifies the [Box] containing the TextField and DropdownMenu
 * @param hintText placeholder text shown when no option is selected
 * @param onItemSelected called with the selected item when one is selected,
 * or passed `null` if [hintAsOption] is set to `true` and the option is selected
 */
@Composable
fun <T> DropDown(
    state: DropDownState<T>,
    modifier: Modifier = Modifier,
    hintText: String? = null,
    hintAsOption: Boolean = false,
    onItemSelected: (T?) -> Unit = {},
) {
    // Holds the field's measured size so the menu can match its width. It stays Size.Zero until
    // the first layout pass, so the menu has zero width before then.
    var textfieldSize by remember { mutableStateOf(Size.Zero) }
    val icon = if (state.expanded) {
        painterResource(R.drawable.icon_chevron_up)
    } else {
        painterResource(R.drawable.icon_chevron_down)
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        val selectionText = state.displayText(state.selection)
        // The field is disabled so it takes no focus or typing, and taps reach the clickable
        // modifier instead. The colors restore normal text and hint colors for the disabled state.
        DenseOutlinedTextField(
            value = selectionText,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .onGloballyPositioned { textfieldSize = it.size.toSize() }
                .clickable { state.toggleExpand() },
            enabled = false,
            placeholder = {
                if (hintText != null) {
                    Text(hintText)
                }
            },
            trailingIcon = {
                Icon(
                    painter = icon,
                    contentDescription = if (state.expanded) "Collapse" else "Expand"
                )
            },
            singleLine = true,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                disabledTextColor = AuctionTextPrimary,
                disabledPlaceholderColor = AuctionHintText
            )
        )

        // Menu height is capped at a third of the screen. For example, a 720dp screen allows at
        // most 240dp.
        DropdownMenu(
            expanded = state.expanded,
            onDismissRequest = { state.collapse() },
            modifier = Modifier
                .width(with(LocalDensity.current) { textfieldSize.width.toDp() })
                .requiredSizeIn(maxHeight = LocalConfiguration.current.screenHeightDp.dp / 3)
        ) {
            // The hint appears as an entry only when it exists and hintAsOption is set. Picking it
            // reports null.
            if (hintAsOption && hintText != null) {
                DropdownMenuItem(
                    onClick = {
                        state.collapse()
                        onItemSelected(null)
                    }
                ) {
                    Text(hintText)
                }
            }
            // Each entry closes the menu before reporting the chosen item.
            state.items.forEach {
                DropdownMenuItem(
                    onClick = {
                        state.collapse()
                        onItemSelected(it)
                    }
                ) {
                    Text(state.displayText(it))
                }
            }
        }
    }
}

/**
 * General purpose dropdown component.
 *
 * @param modifier modifies the [Box] containing the TextField and DropdownMenu
 * @param list list of items to populate the [DropdownMenu]
 * @param selection selected item
 * @param hint placeholder text shown when no option is selected
 * @param hintAsOption `true` if the hint should be displayed in the [DropdownMenu]
 * @param displayText map list items to displayed text
 * @param onItemSelected called with the selected item when one is selected,
 * or passed `null` if [hintAsOption] is set to `true` and the option is selected
 */
@Deprecated("Use DropDown(DropDownState) instead")
@Composable
fun <T> DropDown(
    modifier: Modifier = Modifier,
    list: List<T> = emptyList(),
    selection: T? = null,
    hint: String? = null,
    hintAsOption: Boolean = false,
    displayText: (T) -> String,
    onItemSelected: (T?) -> Unit = {},
) {
    val state = rememberDropDownState(list, displayText)
    // Pushes the caller's selection into the state each time it changes. This runs after
    // composition, so a changed selection appears on a later frame. The state is also a key, so a
    // new state built for a new list receives the selection too.
    LaunchedEffect(state, selection) { state.select(selection) }
    DropDown(state, modifier, hint, hintAsOption, onItemSelected)
}
