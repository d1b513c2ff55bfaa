/*
 * Holds at most one chosen option for a single-choice filter and exposes it as a nullable
 * response.
 */
package com.fentavel.givi.filter.item_filter.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.fentavel.androidcore.model.refine_options.FilterOption
import com.fentavel.androidcore.model.refine_options.FilterResponse

internal class SingleMenuState(
    val options: List<FilterOption>,
    selection: FilterOption?
) {

    private var _selection: FilterOption? by mutableStateOf(selection)

    val selection get() = _selection

    fun isSelected(option: FilterOption) = option == selection

    fun updateSelection(selection: FilterOption, selected: Boolean) {
        // Any deselect clears the selection, even when the given option is not the selected one.
        _selection = if (selected) selection else null
    }

    val response: FilterResponse.SingleMenuResponse?
        get() = selection?.let(FilterResponse::SingleMenuResponse)

}
