/*
 * Tracks the checked options of a multi-choice filter, starting from the item's existing choices,
 * and turns them back into a response.
 */
package com.fentavel.givi.filter.item_filter.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterOption
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.FilterType

internal class MultiMenuState(filterItem: FilterItem) {

    private var _selection: Set<FilterOption> by mutableStateOf(
        filterItem.response?.asMultiMenu()?.choices.orEmpty().toSet()
    )

    /**
     * Empty when the item's type is not MultiMenu.
     */
    val options = (filterItem.type as? FilterType.MultiMenu)?.options.orEmpty()
    val selection get() = _selection

    fun isSelected(option: FilterOption) = selection.contains(option)

    fun updateSelection(selection: FilterOption, selected: Boolean) {
        // A new set is assigned instead of mutating the held one, because only assignment notifies
        // Compose readers.
        val set = _selection.toMutableSet().apply {
            if (selected) add(selection) else remove(selection)
        }
        _selection = set
    }

    val response: FilterResponse.MultiMenuResponse?
        get() = selection.takeIf(Set<FilterOption>::isNotEmpty)?.let {
            FilterResponse.MultiMenuResponse(it.toList())
        }

}
