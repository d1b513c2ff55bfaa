/*
 * Holds the chosen sort entry, and one is always present, so its response is never null.
 */
package com.fentavel.givi.filter.item_filter.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.SortByMenuItem

internal class SortByState(
    val options: List<SortByMenuItem>,
    selection: SortByMenuItem
) {

    private var _selection: SortByMenuItem by mutableStateOf(selection)

    val selection get() = _selection

    /**
     * Compares by index only, so two entries with the same index both count as selected.
     */
    fun isSelected(option: SortByMenuItem) = option.index == _selection.index

    /**
     * No check is made, so any entry is accepted, including one that is not in options.
     */
    fun updateSelection(selection: SortByMenuItem) {
        _selection = selection
    }

    val response: FilterResponse.SortByResponse
        get() = selection.let(FilterResponse::SortByResponse)

}
