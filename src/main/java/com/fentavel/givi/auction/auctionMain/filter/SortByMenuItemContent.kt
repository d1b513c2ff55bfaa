/*
 * Renders one row of the sort menu for a lazy list index. The marked row is chosen by comparing
 * the index with selected.index, not by item equality, so a selected index of 2 marks the third
 * row. A click passes only the item to onOptionSelected.
 */
package com.fentavel.givi.auction.auctionMain.filter

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.fentavel.androidcore.model.refine_options.SortByMenuItem

class SortByMenuItemContent(
    private val items: List<SortByMenuItem>,
    private val selected: SortByMenuItem,
    private val options: List<SortByMenuItem>,
    private val onOptionSelected: (SortByMenuItem) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) =
        items[index].let { item ->
            (index == selected.index)
                .let {
                    SingleSelectLineItem(
                        title = item.displayText(),
                        selected = it,
                        onClick = {
                            onOptionSelected(item)
                        }
                    )
                }
            // Rows stop getting a divider at options.lastIndex; with three options, index 2 gets
            // none.
            if (index != options.lastIndex) {
                Divider(
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
}
