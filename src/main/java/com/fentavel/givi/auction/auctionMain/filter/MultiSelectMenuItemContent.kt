/*
 * Renders one row of a multi-select lazy list for a given index. It takes the option at that index
 * from items and draws a MultiSelectLineItem titled with its displayText. Its checked state comes
 * from the imported get extension applied to the selections set, and each checkbox change is
 * passed on to onOptionSelected together with the option.
 */
package com.fentavel.givi.auction.auctionMain.filter

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.fentavel.androidcore.func.extensions.get
import com.fentavel.androidcore.model.refine_options.FilterOption

class MultiSelectMenuItemContent(
    private val items: List<FilterOption>,
    private val selections: Set<FilterOption>,
    private val options: List<FilterOption>,
    private val onOptionSelected: (FilterOption, Boolean) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) =
        items[index].let { item ->
            MultiSelectLineItem(
                title = item.displayText(),
                selected = selections[item],
                onCheckedChange = {
                    onOptionSelected(item, it)
                }
            )
            // No divider follows the row whose index equals options.lastIndex; with four options,
            // index 3 gets none.
            if (index != options.lastIndex) {
                Divider(
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
}
