/*
 * Renders one row of a single-select lazy list for a given index. The option at that index is
 * marked when it equals selected, which may be null so that no row is marked. Clicks report the
 * option to onOptionSelected, and a divider follows every row except the one at options.lastIndex.
 */
package com.fentavel.givi.auction.auctionMain.filter

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.fentavel.androidcore.model.refine_options.FilterOption

class SingleSelectMenuItemContent(
    private val items: List<FilterOption>,
    private val selected: FilterOption?,
    private val options: List<FilterOption>,
    private val onOptionSelected: (FilterOption, Boolean) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) =
        items[index].let { item ->
            (item == selected)
                .let {
                    // The click passes the negated state, so tapping the marked row sends false
                    // and tapping any other row sends true.
                    SingleSelectLineItem(
                        title = item.displayText(),
                        selected = it,
                        onClick = {
                            onOptionSelected(item, !it)
                        }
                    )
                }
            if (index != options.lastIndex) {
                Divider(
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
}
