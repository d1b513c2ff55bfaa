/*
 * Shows one auction filter as an editable sheet, with a top bar, a body chosen by the filter's
 * type, and a results button. Every edit goes through FilterState.updateResponse, and the sheet
 * reads the result back from state.filter.response on the next composition. Clear stores null, and
 * Close calls resetToInitial before the caller's onCancel. FilterContent dispatches on FilterType
 * to a sort, single-choice, multi-choice or range menu, and each menu turns a tap or keystroke
 * into a new FilterResponse. Radio and checkbox rows are shared line items, and previews render
 * each piece with sample data.
 */
package com.fentavel.givi.auction.auctionMain.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.androidcore.func.extensions.set
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.refine_options.FilterOption
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.FilterType
import com.fentavel.androidcore.model.refine_options.RangeData
import com.fentavel.androidcore.model.refine_options.SortByMenuItem
import com.fentavel.givi.viewmodel.getDefaultAuctionFilters
import com.fentavel.givi.auction.auctionMain.utility.buildCoreItem
import com.fentavel.givi.auction.ui.components.quantityResource
import com.fentavel.givi.auction.ui.giviTheme.AccessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionIcon
import com.fentavel.givi.auction.ui.theme.AuctionTextPrimary
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.R

/**
 * onSubmit goes straight to the results button, while cancelling first rolls the state back, so
 * submit keeps whatever the menus wrote into state.
 */
@Composable
fun FilterSheet(state: FilterState, onCancel: () -> Unit, onSubmit: () -> Unit) {
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Clear passes null, which every branch of FilterContent reads as no choice; the sort menu
        // then shows its default item. Close resets the state before onCancel, so the caller sees
        // the state as it was before the sheet's edits.
        TopBar(
            title = stringResource(state.filter.name),
            onClear = { state.updateResponse(null) },
            onClose = {
                state.resetToInitial()
                onCancel()
            }
        )
        FilterContent(state = state)
        // The button label is driven by state.itemCount, so it is re-read whenever the sheet
        // recomposes.
        BottomBar(
            count = state.itemCount,
            onClick = onSubmit
        )
    }
}

/**
 * The title fills the width and is centred; the bar is transparent with no elevation so the
 * sheet's white background shows through.
 */
@Composable
private fun TopBar(title: String, onClear: () -> Unit, onClose: () -> Unit) {
    TopAppBar(
        title = { Text(title, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center) },
        navigationIcon = {
            TextButton(
                onClick = onClear,
                content = { Text("Clear") }
            )
        },
        actions = {
            IconButton(
                onClick = onClose,
                content = {
                    Icon(Icons.Default.Close, contentDescription = "Close")
                }
            )
        },
        backgroundColor = Color.Transparent,
        contentColor = AuctionTextPrimary,
        elevation = 0.dp
    )
}

@Preview
@Composable
private fun TopBarPreview() {
    AuctionTheme {
        TopBar(
            title = "Sort By",
            onClear = {},
            onClose = {}
        )
    }
}

/**
 * count is passed to quantityResource twice, once as the quantity that picks the plural form and
 * once as the format argument shown in the label.
 */
@Composable
private fun BottomBar(count: Int, onClick: () -> Unit) {
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = AccessiblePurple,
        contentColor = Color.White,
    )
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        colors = colors,
        content = {
            Text(quantityResource(R.plurals.label_see_results_plural, count, count))
        }
    )
}

@Preview
@Composable
private fun BottomBarPreview() {
    AuctionTheme {
        BottomBar(
            count = 0,
            onClick = {}
        )
    }
}

/**
 * Reads state.filter on each composition and shows nothing for filter types other than the four
 * handled here.
 */
@Composable
private fun FilterContent(state: FilterState) {
    val filter = state.filter
    return when (val type = filter.type) {
        is FilterType.SortBy -> {
            // Each string in the array becomes a SortByMenuItem keyed by its index. With no stored
            // response the selection falls back to options[type.default], so type.default must be
            // a valid index into that array.
            val options = stringArrayResource(type.options)
                .mapIndexed { index, name -> SortByMenuItem(index, name) }
            SortByMenu(
                options = options,
                selected = filter.response
                    ?.asSortBy()
                    ?.selected
                    ?: options[type.default]
            ) {
                // Every tap, even on the item already selected, stores a fresh SortByResponse;
                // only Clear removes the response.
                state.updateResponse(FilterResponse.SortByResponse(it))
            }
        }

        is FilterType.SingleMenu -> {
            // The callback gets selected = false only when the tapped option is the current
            // choice. That tap clears the response, so the menu behaves like a toggle.
            SingleSelectMenu(
                options = type.options,
                selected = filter.response
                    ?.asSingleMenu()
                    ?.choice
            ) { option, selected ->
                if (selected) {
                    state.updateResponse(FilterResponse.SingleMenuResponse(option))
                } else {
                    state.updateResponse(null)
                }
            }
        }

        is FilterType.MultiMenu -> {
            // An absent response is treated as an empty selection, so the first checkbox tap
            // builds a response from nothing.
            val current = filter.response
                ?.asMultiMenu()
                ?.choices
                ?.toSet()
                ?: emptySet()
            MultiSelectMenu(
                options = type.options,
                selections = current
            ) { option, selected ->
                val updated = current.toMutableSet()
                // A copy of current is edited, so the set this composition read from is left
                // untouched.
                updated[option] = selected
                // The whole choice list is replaced on each change rather than patched.
                state.updateResponse(FilterResponse.MultiMenuResponse(updated.toList()))
            }
        }

        is FilterType.Range -> {
            // Only the range part of the response is handed in; each accepted edit sends back a
            // full RangeResponse that replaces the stored one.
            RangeMenu(
                data = type.data,
                response = filter.response?.asRange(),
            ) {
                state.updateResponse(it)
            }
        }

        else -> return
    }
}

/**
 * An item shows as selected when it equals selected; the row index from itemsIndexed is unused.
 */
@Composable
private fun SortByMenu(
    options: List<SortByMenuItem>,
    selected: SortByMenuItem,
    onOptionSelected: (SortByMenuItem) -> Unit
) {
    LazyColumn {
        itemsIndexed(options) { _, option ->
            SingleSelectLineItem(
                title = option.displayText(),
                selected = option == selected,
                onClick = { onOptionSelected(option) },
                modifier = Modifier.padding(vertical = 8.dp, horizontal = 16.dp)
            )
        }
    }
}

/**
 * The second callback argument is true unless the tapped option equals selected. With selected
 * null, every tap reports true.
 */
@Composable
private fun SingleSelectMenu(
    options: List<FilterOption>,
    selected: FilterOption?,
    onOptionSelected: (FilterOption, selected: Boolean) -> Unit
) {
    LazyColumn {
        itemsIndexed(options) { _, option ->
            SingleSelectLineItem(
                title = option.displayText(),
                selected = option == selected,
                onClick = { onOptionSelected(option, option != selected) },
                modifier = Modifier.padding(vertical = 8.dp, horizontal = 16.dp)
            )
        }
    }
}

/**
 * Each row's checked state comes from membership in selections, and the checkbox reports the new
 * checked value.
 */
@Composable
private fun MultiSelectMenu(
    options: List<FilterOption>,
    selections: Set<FilterOption>,
    onOptionSelected: (FilterOption, selected: Boolean) -> Unit,
) {
    LazyColumn {
        itemsIndexed(options) { _, option ->
            MultiSelectLineItem(
                title = option.displayText(),
                selected = option in selections,
                onCheckedChange = { selected -> onOptionSelected(option, selected) },
                modifier = Modifier.padding(vertical = 8.dp, horizontal = 16.dp)
            )
        }
    }
}

/**
 * Edits a lower and an upper bound, each stored as a nullable Double in the RangeResponse.
 */
@Composable
private fun RangeMenu(
    data: RangeData,
    response: FilterResponse.RangeResponse?,
    onResponseChanged: (FilterResponse.RangeResponse) -> Unit
) {
    // remember keeps one KeyboardOptions instance across recompositions. The decimal keyboard type
    // is only a hint, so onValueChange still validates the text.
    val decimalOnly = remember {
        KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Decimal
        )
    }
    // accepts only text that parses as a decimal number
    val validDecimal: (String) -> Boolean = { it.toDoubleOrNull() != null }
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(data.leftTitle))
            // The raw text is held locally so partial input stays visible. Typing "12." stores
            // from = 12.0, and since "12." also parses to 12.0 it is shown as typed. If Clear
            // later nulls the response, "12." no longer matches and the field falls back to an
            // empty string.
            val fromText = remember { mutableStateOf("") }
            // The text is kept as typed while it parses to the stored Double, and is otherwise
            // rebuilt from it. Exponent forms such as "1e3" pass validDecimal and are stored as
            // 1000.0.
            OutlinedTextField(
                value = fromText.value.takeIf { it.toDoubleOrNull() == response?.from }
                    ?: response?.from?.toString().orEmpty(),
                onValueChange = {
                    if (it.isBlank() || validDecimal(it)) fromText.value = it
                    val current = response ?: FilterResponse.RangeResponse(null, null)
                    when {
                        // Blank text clears only the lower bound and keeps any upper bound. With
                        // no response yet it sends RangeResponse(null, null).
                        it.isBlank() -> onResponseChanged(current.copy(from = null))
                        // Unparseable text updates neither fromText nor the response, so the field
                        // keeps showing the previous value.
                        !validDecimal(it) -> {
                            //reject change - do nothing
                        }

                        else -> onResponseChanged(
                            response?.copy(from = it.toDoubleOrNull()) ?: FilterResponse.RangeResponse(
                                from = it.toDoubleOrNull(),
                                null
                            )
                        )
                    }
                },
                placeholder = { Text(stringResource(data.leftHint)) },
                keyboardOptions = decimalOnly,
            )
        }
        // The literal "to" sits between the two columns, which share the width equally through
        // weight(1f).
        Text("to")
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(data.rightTitle))
            // toText mirrors fromText for the upper bound. Typing "5" with no response sends
            // RangeResponse(null, 5.0).
            val toText = remember { mutableStateOf("") }
            OutlinedTextField(
                value = toText.value.takeIf { it.toDoubleOrNull() == response?.to }
                    ?: response?.to?.toString().orEmpty(),
                onValueChange = {
                    if (it.isBlank() || validDecimal(it)) toText.value = it
                    val current = response ?: FilterResponse.RangeResponse(null, null)
                    when {
                        // Blank text clears only the upper bound and leaves from as it was.
                        it.isBlank() -> onResponseChanged(current.copy(to = null))
                        !validDecimal(it) -> {
                            //reject change - do nothing
                        }

                        else -> onResponseChanged(
                            response?.copy(to = it.toDoubleOrNull()) ?: FilterResponse.RangeResponse(
                                null,
                                to = it.toDoubleOrNull()
                            )
                        )
                    }
                },
                placeholder = { Text(stringResource(data.rightHint)) },
                keyboardOptions = decimalOnly,
            )
        }
    }
}

// region line items
@Composable
internal fun SingleSelectLineItem(
    title: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The whole row is clickable. The caller's modifier is chained after clickable and
    // fillMaxWidth, so the padding the menus pass sits inside the tap area.
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .fillMaxWidth()
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The radio button shares the row's onClick, so tapping either one fires the same callback
        // once.
        RadioButton(
            selected = selected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(
                selectedColor = AccessiblePurple,
                unselectedColor = AuctionIcon
            ),
        )
        Text(text = title, color = AuctionTextPrimary, fontSize = 16.sp)
    }
}

@Preview
@Composable
private fun SingleSelectLineItemPreview() {
    AuctionTheme {
        SingleSelectLineItem(
            title = "Option",
            selected = false,
            onClick = {}
        )
    }
}

@Preview
@Composable
private fun SingleSelectLineItemSelectedPreview() {
    AuctionTheme {
        SingleSelectLineItem(
            title = "Option",
            selected = true,
            onClick = {}
        )
    }
}

@Composable
internal fun MultiSelectLineItem(
    title: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: (checked: Boolean) -> Unit,
) {
    // A row tap reports !selected, the same value the checkbox itself reports when toggled, so
    // both paths give the same change.
    Row(
        modifier = Modifier
            .clickable { onCheckedChange(!selected) }
            .fillMaxWidth()
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // checked follows the selected parameter, so the box changes only when the caller
        // recomposes with a new value.
        Checkbox(
            checked = selected,
            onCheckedChange = onCheckedChange,
            colors = CheckboxDefaults.colors(
                checkedColor = AccessiblePurple,
                uncheckedColor = AuctionIcon
            ),
        )
        Text(text = title, color = AuctionTextPrimary, fontSize = 16.sp)
    }
}

@Preview
@Composable
private fun MultiSelectLineItemPreview() {
    AuctionTheme {
        MultiSelectLineItem(
            title = "Option",
            selected = false,
            onCheckedChange = {}
        )
    }
}

@Preview
@Composable
private fun MultiSelectLineItemSelectedPreview() {
    AuctionTheme {
        MultiSelectLineItem(
            title = "Option",
            selected = true,
            onCheckedChange = {}
        )
    }
}
// endregion

@Preview
@Composable
private fun FilterContentSortPreview() {
    // Uses the first of the default auction filters. The two sample items differ only in whether
    // explicit Auction transactional details are supplied.
    val filter = getDefaultAuctionFilters()[0]
    val items = listOf(
        buildCoreItem(
            id = 1L,
            itemNumber = 1,
            transactionalDetails = TransactionalDetails.Auction(10.0, null, null, 10.0, emptyList(), null, 1, null, 0)
        ),
        buildCoreItem(
            id = 2L,
            itemNumber = 2
        )
    )
    AuctionTheme {
        FilterContent(
            state = rememberFilterState(items, filter)
        )
    }
}

@Preview
@Composable
private fun FilterContentPricePreview() {
    // Same sample items as the sort preview, paired with the second default filter.
    val filter = getDefaultAuctionFilters()[1]
    val items = listOf(
        buildCoreItem(
            id = 1L,
            itemNumber = 1,
            transactionalDetails = TransactionalDetails.Auction(10.0, null, null, 10.0, emptyList(), null, 1, null, 0)
        ),
        buildCoreItem(
            id = 2L,
            itemNumber = 2
        )
    )
    AuctionTheme {
        FilterContent(
            state = rememberFilterState(items, filter)
        )
    }
}

@Preview
@Composable
private fun FilterContentReservePreview() {
    // Same sample items again, paired with the third default filter, so the three previews differ
    // only in the filter shown.
    val filter = getDefaultAuctionFilters()[2]
    val items = listOf(
        buildCoreItem(
            id = 1L,
            itemNumber = 1,
            transactionalDetails = TransactionalDetails.Auction(10.0, null, null, 10.0, emptyList(), null, 1, null, 0)
        ),
        buildCoreItem(
            id = 2L,
            itemNumber = 2
        )
    )
    AuctionTheme {
        FilterContent(
            state = rememberFilterState(items, filter)
        )
    }
}
