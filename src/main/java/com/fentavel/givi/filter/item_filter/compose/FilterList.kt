package com.fentavel.givi.filter.item_filter.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.FilterType
import com.fentavel.givi.auction.ui.theme.auctionDivider

/**
 * A list containing the Sort By filter and all other filters found for the Item filter page.
 *
 * @param state The filter state, with all filters and their current responses
 * @param onFilterClicked What to do when one of the menu selection filters is selected
 */
@Composable
fun FilterList(
    state: FilterState,
    onFilterClicked: (FilterItem) -> Unit
) {
    val filters = state.filters
    val sortByItem = state.sortByItem

    LazyColumn(contentPadding = PaddingValues(vertical = 16.dp)) {
        // Display the sort by item at the top of the list
        sortByItem?.let {
            // The spacer shares the sort-by item's slot, so it scrolls with it and is emitted only
            // when sortByItem is non-null.
            item {
                SortByFilter(
                    sortByItem = sortByItem,
                    onClick = { onFilterClicked(sortByItem) }
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
        }

        // Display all other filters
        items(filters.size) {index ->
            val item = filters[index]

            // Checkbox filters update state directly; every other filter type goes through
            // onFilterClicked, as the sort-by item does.
            when (item.type) {
                is FilterType.Checkbox -> {
                    // Each toggle sends a copy of the item whose response is a new
                    // CheckboxResponse built from the latest checked value.
                    CheckableFilter(
                        checkableItem = item,
                        onCheckedChanged = { isChecked ->
                            state.updateFilter(
                                item.copy(
                                    response = FilterResponse.CheckboxResponse(
                                        checked = isChecked
                                    )
                                )
                            )
                        }
                    )
                }
                else -> {
                    MenuFilter(
                        menuItem = item,
                        onClick = {
                            onFilterClicked(item)
                        }
                    )
                }
            }
            // Every filter row, including the last, is followed by a divider; the sort-by item
            // uses a spacer instead.
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = auctionDivider
            )
        }
    }
}
