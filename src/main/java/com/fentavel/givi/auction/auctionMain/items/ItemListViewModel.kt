/*
 * Holds an auction item list and the user's search text, category, tags and refine filters as
 * separate state flows, and combines them into one filtered, sorted item list for the screen. Each
 * time any input changes, filterData runs the raw items through text, category, tag and refine
 * filtering in that order and then sorts the result. Callers push data through updateItems and
 * change the criteria through the select, update, toggle and clear methods; they never write to
 * the items flow directly. Refine filters are replaced by tag, so each tag keeps one entry and its
 * place in the list.
 */
package com.fentavel.givi.auction.auctionMain.items

import androidx.lifecycle.viewModelScope
import com.fentavel.androidcore.func.extensions.containsAny
import com.fentavel.androidcore.func.extensions.filterWith
import com.fentavel.androidcore.func.extensions.set
import com.fentavel.androidcore.interfaces.fuzzyFilter
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.FilterType
import com.fentavel.androidcore.model.refine_options.RangeData
import com.fentavel.androidcore.model.refine_options.RangeType
import com.fentavel.androidcore.model.refine_options.ReserveState
import com.fentavel.androidcore.model.refine_options.SortByMenuItem
import com.fentavel.givi.R
import com.fentavel.givi.viewmodel.GiviViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Being a getter, this builds a new list of filter items on every access, so each view model
 * starts from its own default list.
 */
internal val defaultAuctionFilters: List<FilterItem>
    get() = listOf(
        FilterItem.sortByItem(
            options = R.array.auction_item_list_sort,
            defaultIndex = 0,
            icon = R.drawable.icon_sort_funnel
        ),
        FilterItem.rangeItem(
            tag = "PRICE_RANGE",
            name = R.string.filter_price,
            subtitle = R.string.filter_price_range,
            rangeData = RangeData(
                leftHint = R.string.filter_range_price_min,
                rightHint = R.string.filter_range_price_max,
                leftTitle = R.string.placeholder_zero_dollars,
                rightTitle = R.string.placeholder_zero_dollars,
                subtitleText = RangeData.SubtitleText(0, 0, 0),
                type = RangeType.DOLLAR
            ),
            icon = R.drawable.icon_sort_new
        ),
        FilterItem.singleMenuItem(
            tag = "RESERVE",
            name = R.string.filter_reserve,
            subtitle = R.string.filter_reserve_price,
            options = listOf(
                ReserveState.HAS_RESERVE,
                ReserveState.NO_RESERVE
            ),
            icon = R.drawable.icon_dollar_sign
        ),
        FilterItem.checkboxItem(
            tag = "NO_BIDS",
            name = R.string.filter_no_bids
        ),
        FilterItem.checkboxItem(
            tag = "AVAILABLE",
            name = R.string.filter_available
        )
    )

internal class ItemListViewModel : GiviViewModel() {
    private val rawItems = MutableStateFlow<List<AuctionItem>>(emptyList())

    private val searchFlow = MutableStateFlow("")
    val search = searchFlow.asStateFlow()

    private val selectedCategoryFlow = MutableStateFlow<AuctionCategory?>(null)
    val selectedCategory = selectedCategoryFlow.asStateFlow()

    private val selectedTagsFlow = MutableStateFlow<Set<String>>(emptySet())
    val selectedTags = selectedTagsFlow.asStateFlow()

    private val appliedFiltersFlow = MutableStateFlow(defaultAuctionFilters)
    val appliedFilters = appliedFiltersFlow.asStateFlow()

    // Recomputes whenever any of the five inputs changes. Upstream collection stops 5 seconds
    // after the last subscriber leaves, and an empty list is shown until the first result arrives.
    val items: StateFlow<List<AuctionItem>> = combine(
        rawItems,
        searchFlow,
        selectedCategoryFlow,
        selectedTagsFlow,
        appliedFiltersFlow,
        ::filterData
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun updateItems(items: List<AuctionItem>) {
        rawItems.update { items }
    }

    fun selectCategory(category: AuctionCategory?) {
        selectedCategoryFlow.update { category }
    }

    fun selectTag(tag: String, selected: Boolean) {
        // A new set is built from the previous one instead of changing it in place, so the set
        // already sent out by the flow is left untouched.
        selectedTagsFlow.update { tags ->
            buildSet {
                addAll(tags)
                set(tag, selected)
            }
        }
    }

    fun updateFilter(filter: FilterItem) {
        appliedFiltersFlow.update { filters ->
            buildList {
                addAll(filters)
                val index = indexOfFirst { it.tag == filter.tag }
                if (index == -1) {
                    add(filter)
                }
                else {
                    set(index, filter)
                }
            }
        }
    }

    /** Turns the favorites filter on or off. */
    fun toggleFavorite() {
        appliedFiltersFlow.update { filters ->
            filters.map {
                if (it.type == FilterType.Favorites) {
                    // A response that is missing or is not a checkbox response counts as
                    // unchecked, so the first toggle turns the filter on.
                    val checked = (it.response as? FilterResponse.CheckboxResponse)?.checked ?: false
                    it.copy(response = FilterResponse.CheckboxResponse(!checked))
                } else it
            }
        }
    }

    fun clearTags() {
        selectedTagsFlow.update { emptySet() }
    }

    fun setSearchTerm(search: String) {
        // Searching for a term clears the selected category.
        if (search.isNotBlank()) {
            selectCategory(null)
        }
        // A blank term leaves the current category selected, and textFilter then skips text
        // matching.
        searchFlow.update { search }
    }

    private fun List<AuctionItem>.textFilter(searchTerm: String): List<AuctionItem> =
        if (searchTerm.isBlank()) {
            this
        } else {
            fuzzyFilter(searchTerm)
        }

    private fun List<AuctionItem>.categoryFilter(category: AuctionCategory?): List<AuctionItem> =
        if (category != null) {
            filter { it.category.id == category.id }
        } else { this }

    private fun List<AuctionItem>.filterTags(tags: Set<String>): List<AuctionItem> =
        if (tags.isEmpty()) {
            this
        } else {
            // An item passes if its search tags share any of the selected tags, so selecting more
            // tags widens the result rather than narrowing it.
            filter { it.searchTags.containsAny(tags.toList()) }
        }

    private fun List<AuctionItem>.applyFilters(filters: List<FilterItem>) =
        if (filters.isEmpty()) { this } else { filterWith(filters) }

    private fun List<AuctionItem>.sortItems(sortBy: SortByMenuItem?): List<AuctionItem> =
        if (sortBy == null) {
            sortedBy { it.itemNumber }
        } else {
            // The selected index is matched against the companion constants. For example, index 3
            // sorts by price descending, and an unknown index keeps the filtered order.
            when (sortBy.index) {
                NUMBER_LOW_HIGH -> sortedBy { it.itemNumber }
                NUMBER_HIGH_LOW -> sortedByDescending { it.itemNumber }
                PRICE_LOW_HIGH -> sortedBy { it.price }
                PRICE_HIGH_LOW -> sortedByDescending { it.price }
                // Items that are not auctions have a null bid count. Kotlin orders nulls first in
                // ascending sorts, so they come first here and last under BIDS_MOST.
                BIDS_LEAST -> sortedBy { (it.transactionalDetails as? TransactionalDetails.Auction)?.bidCount }
                BIDS_MOST -> sortedByDescending { (it.transactionalDetails as? TransactionalDetails.Auction)?.bidCount }
                else -> this
            }
        }

    // Sorting runs last, on the already narrowed list. The sort choice comes from the first filter
    // of type SortBy, and its selected option is passed on as the sort key.
    private fun filterData(
        list: List<AuctionItem>,
        search: String,
        selectedCategory: AuctionCategory?,
        selectedTags: Set<String>,
        filters: List<FilterItem>,
    ) = list.textFilter(
        searchTerm = search
    ).categoryFilter(
        category = selectedCategory
    ).filterTags(
        tags = selectedTags
    ).applyFilters(
        filters = filters
    ).sortItems(
        filters.firstOrNull { it.type is FilterType.SortBy }
            ?.response?.asSortBy()?.selected
    )

    companion object {
        // These values are compared with the index of the selected sort option, so they must
        // follow the order in which the sort options are listed.
        private const val NUMBER_LOW_HIGH = 0
        private const val NUMBER_HIGH_LOW = 1
        private const val PRICE_LOW_HIGH = 2
        private const val PRICE_HIGH_LOW = 3
        private const val BIDS_MOST = 4
        private const val BIDS_LEAST = 5
    }
}
