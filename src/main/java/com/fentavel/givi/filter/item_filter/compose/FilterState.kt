/*
 * Holds the Compose-observable state of a filter screen: the regular filters, a separate sort
 * item, the selected filter, the current page and how many items pass the filters. The constructor
 * moves the SORT-tagged item out of the initial list. Every change to the regular filters goes
 * through updateFilters, which refreshes the count. submissionFilters joins the filters and the
 * sort item back together for output.
 */
package com.fentavel.givi.filter.item_filter.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.fentavel.androidcore.func.extensions.filterWith
import com.fentavel.androidcore.func.extensions.replace
import com.fentavel.androidcore.func.extensions.resetFilters
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.FilterType
import com.fentavel.androidcore.model.refine_options.Filterable
import com.fentavel.androidcore.model.refine_options.SortByMenuItem
import java.util.UUID

class FilterState(
    private val filterableItems: List<Filterable>,
    initialFilters: List<FilterItem>,
) {

    private var _sortByItem: FilterItem? by mutableStateOf(null)
    private var _filters: List<FilterItem> by mutableStateOf(emptyList())
    private var _appliedItemsCount: Int by mutableStateOf(0)
    private var _selectedFilter: FilterItem? by mutableStateOf(null)
    private var _currentPage: FilterPage by mutableStateOf(FilterPage.List)
    /**
     * Gets fresh random bits on each resetFilters call, so anything keyed on it sees a change even
     * when the reset filters equal the old ones.
     */
    private var _resetId: Long by mutableStateOf(UUID.randomUUID().mostSignificantBits)

    val sortByItem: FilterItem? get() = _sortByItem
    val filters: List<FilterItem> get() = _filters
    val submissionFilters: List<FilterItem>
        get() {
            // The sort item goes last, so filters [A, B] with sort item S give [A, B, S].
            val sortBy = _sortByItem
            return if (sortBy != null) filters + sortBy else filters
        }

    val appliedItemsCount get() = _appliedItemsCount
    val selectedFilter get() = _selectedFilter
    val currentPage get() = _currentPage
    val resetId get() = _resetId

    init {
        // The sort item is kept apart from the regular filters
        val filtersList = initialFilters.toMutableList()
        // Only the first item tagged SORT is removed from the list.
        val sortByIndex = filtersList.indexOfFirst { it.tag == "SORT" }
        if (sortByIndex != -1) _sortByItem = filtersList.removeAt(sortByIndex)
        _filters = filtersList
        filterItems()
    }

    fun updateSortBy(sortBy: FilterItem) {
        if (sortBy.type !is FilterType.SortBy) return
        _sortByItem = sortBy
    }

    fun updateFilter(filter: FilterItem) {
        if (filter.type is FilterType.SortBy) return
        // Sort items are refused here, and any other item replaces the entry with the same tag.
        updateFilters(filters.replace(filter) { it.tag == filter.tag })
    }

    fun resetFilters() {
        val reset = filters.toMutableList().apply { resetFilters() }
        // The filters and the sort item are reset before the selection is remapped, so the lookups
        // below read the reset entries.
        updateFilters(reset)
        resetSortBy()
        _selectedFilter = _selectedFilter?.let { selection ->
            if (selection.tag != "SORT") {
                filters[filters.indexOfFirst { it.tag == selection.tag }]
            } else _sortByItem
        }
        _resetId = UUID.randomUUID().mostSignificantBits
    }

    private fun resetSortBy() {
        _sortByItem = _sortByItem?.let { sortBy ->
            val default = (sortBy.type as FilterType.SortBy).default
            val sortByItem = SortByMenuItem(default)
            sortBy.copy(response = FilterResponse.SortByResponse(sortByItem))
        }
    }

    fun nextPage() {
        if (currentPage == FilterPage.List) _currentPage = FilterPage.Selection
    }

    fun previousPage() {
        if (currentPage == FilterPage.Selection) _currentPage = FilterPage.List
    }

    private fun updateFilters(filters: List<FilterItem>) {
        _filters = filters
        filterItems()
    }

    /**
     * updateSortBy never calls this, so a sort change leaves the count as it is.
     */
    private fun filterItems() {
        val filteredList = filterableItems.filterWith(filters)
        _appliedItemsCount = filteredList.size
    }

    fun selectFilter(filter: FilterItem) {
        _selectedFilter = filter
    }

}
