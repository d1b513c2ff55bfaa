/*
 * Converts an auction's filter settings between the AuctionFilter model and the list of FilterItem
 * entries a refine screen works with, and applies those settings to sort and filter AuctionItem
 * lists. convertToFilterItems copies each default item (matched by tag) and attaches the current
 * AuctionFilter value as its response. applyToAuctionFilter reads the edited responses back by the
 * same tags and writes them onto the filter. sortItems, filterItems and
 * checkIfCategoryAppliesToFilters then use the filter to order and narrow items and categories.
 */
package com.fentavel.givi.func

import com.fentavel.androidcore.func.extensions.hasEnabledFilters
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.RangeData
import com.fentavel.androidcore.model.refine_options.RangeType
import com.fentavel.androidcore.model.refine_options.ReserveState
import com.fentavel.androidcore.model.refine_options.SortByMenuItem
import com.fentavel.givi.R
import com.fentavel.givi.model.AuctionFilter
import com.fentavel.givi.model.AuctionItem
import com.fentavel.givi.model.ItemCategory
import com.fentavel.givi.singleton.AuctionHelper

/**
 * Converts between Auction Filters and filter items, and sorts and filters auction items.
 */
object AuctionFilterBridge {
    /**
     * Index values compared with SortByMenuItem.index in sortItems; NUMBER_LOW_HIGH is also the
     * default for the sort item and getDefaultSort.
     */
    private const val NUMBER_LOW_HIGH = 0
    private const val NUMBER_HIGH_LOW = 1
    private const val PRICE_LOW_HIGH = 2
    private const val PRICE_HIGH_LOW = 3
    private const val BIDS_MOST = 4
    private const val BIDS_LEAST = 5

    /**
     * Builds new default items on each call, so the search tag options come from the auction
     * AuctionHelper holds at call time; the tag strings here are the keys that
     * convertToFilterItems and applyToAuctionFilter look up.
     */
    private fun getDefaultFilters(): List<FilterItem> {
        return listOf(
            FilterItem.sortByItem(
                options = R.array.auction_item_list_sort,
                defaultIndex = NUMBER_LOW_HIGH
            ),
            FilterItem.stringMultiMenuItem(
                tag = "SEARCH_TAGS",
                name = R.string.filter_search_tags,
                subtitle = R.string.filter_search_tags_subtitle,
                options = AuctionHelper.getInstance().auction.tags
            ),
            FilterItem.rangeItem(
                tag = "PRICE_RANGE",
                name = R.string.filter_price_range,
                subtitle = R.string.filter_price_range_subtitle,
                rangeData = RangeData(
                    leftTitle = R.string.filter_range_price_min_max,
                    rightTitle = R.string.filter_blank,
                    leftHint = R.string.filter_range_minimum_price,
                    rightHint = R.string.filter_range_maximum_price,
                    subtitleText = RangeData.SubtitleText(
                        bothPresent = R.string.filter_range_format_both_present,
                        leftPresent = R.string.filter_range_format_left_present,
                        rightPresent = R.string.filter_range_format_right_present
                    ),
                    type = RangeType.DOLLAR
                )
            ),
            FilterItem.multiMenuItem(
                tag = "ITEM_TYPE",
                name = R.string.filter_item_type,
                subtitle = R.string.filter_select,
                options = listOf(
                    AuctionCategoryType.AUCTION,
                    AuctionCategoryType.PURCHASE,
                    AuctionCategoryType.FUND_A_NEED
                )
            ),
            FilterItem.singleMenuItem(
                tag = "RESERVE",
                name = R.string.filter_reserves,
                subtitle = R.string.filter_select,
                options = listOf(
                    ReserveState.HAS_RESERVE,
                    ReserveState.NO_RESERVE
                )
            ),
            FilterItem.checkboxItem(
                tag = "NO_BIDS",
                name = R.string.filter_no_bids
            )
        )
    }

    /**
     * Uses a fixed English label rather than a string resource; the index matches the default
     * index of the sort item.
     */
    @JvmStatic
    fun getDefaultSort(): SortByMenuItem {
        return SortByMenuItem(NUMBER_LOW_HIGH, "Item Number: Low to High")
    }

    /**
     * Creates a list of filter items
     * from the given auction filter
     *
     * @param filter AuctionFilter to convert
     * @return List of FilterItems, empty if filter is null
     */
    @JvmStatic
    fun convertToFilterItems(filter: AuctionFilter?): List<FilterItem> {
        // A null filter yields no items at all, not the defaults.
        filter ?: return emptyList()
        val defaults = getDefaultFilters()
        val sortBy = FilterResponse.SortByResponse(filter.sort)
        val tags = filter.tags
        val range = filter.priceRange
        // An empty type set is sent as a null response, the same as having no type filter, which
        // matches how applyToAuctionFilter turns an empty selection back into null.
        val types = filter.typeFilter?.let { response ->
            if (response.isNotEmpty()) FilterResponse.MultiMenuResponse(response.toList()) else null
        }
        val reserve = filter.reserve?.let { reserve ->
            FilterResponse.SingleMenuResponse(reserve)
        }
        // An unchecked no-bids setting becomes a null response rather than
        // CheckboxResponse(false).
        val bids = if (filter.isNoBids) {
            FilterResponse.CheckboxResponse(true)
        } else null
        // Each default is found by tag and copied with the filter's value as its response; a tag
        // missing from the defaults gives null, which listOfNotNull drops, so the result keeps the
        // fixed order sort, tags, range, types, reserve, bids.
        val sortItem = defaults.firstOrNull { it.tag == "SORT" }?.copy(response = sortBy)
        val tagsItem = defaults.firstOrNull { it.tag == "SEARCH_TAGS" }?.copy(response = tags)
        val rangeItem = defaults.firstOrNull { it.tag == "PRICE_RANGE" }?.copy(response = range)
        val typesItem = defaults.firstOrNull { it.tag == "ITEM_TYPE" }?.copy(response = types)
        val reserveItem = defaults.firstOrNull { it.tag == "RESERVE" }?.copy(response = reserve)
        val bidsItem = defaults.firstOrNull { it.tag == "NO_BIDS" }?.copy(response = bids)
        return listOfNotNull(sortItem, tagsItem, rangeItem, typesItem, reserveItem, bidsItem)
    }

    /**
     * Uses the given FilterItems to populate an AuctionFilter's information
     *
     * @param auctionFilter AuctionFilter to populate
     * @param filters FilterItem list to pull information from.
     */
    @JvmStatic
    fun applyToAuctionFilter(auctionFilter: AuctionFilter?, filters: List<FilterItem>) {
        auctionFilter ?: return
        // Each response is looked up by tag and cast to its expected shape; an item that is
        // missing or has no response leaves its value null.
        val sort = filters.firstOrNull { it.tag == "SORT" }?.response?.asSortBy()
        val tags = filters.firstOrNull { it.tag == "SEARCH_TAGS" }?.response?.asMultiMenu()
        val filterRange = filters.firstOrNull { it.tag == "PRICE_RANGE" }?.response?.asRange()
        val types = filters.firstOrNull { it.tag == "ITEM_TYPE" }?.response?.asMultiMenu()
        // The safe cast gives null when the chosen option is not a ReserveState.
        val reserve = (filters.firstOrNull { it.tag == "RESERVE" }?.response?.asSingleMenu()?.choice as? ReserveState)
        val noBids = filters.firstOrNull { it.tag == "NO_BIDS" }?.response?.asCheckbox()
        // Only the sort is kept when no sort response is found; the other fields below are
        // overwritten, so a missing item clears that setting.
        sort?.apply { auctionFilter.sort = selected }
        auctionFilter.tags = tags
        auctionFilter.priceRange = filterRange
        // Selecting no types stores null instead of an empty set, so
        // checkIfCategoryAppliesToFilters treats it as allowing every type.
        auctionFilter.typeFilter = types?.choices
            ?.map { option -> option as AuctionCategoryType }
            ?.toMutableSet()
            ?.takeIf { set -> set.isNotEmpty() }
        auctionFilter.reserve = reserve
        // Only an explicit checked value of true sets no-bids; a missing checkbox clears it.
        auctionFilter.isNoBids = noBids?.checked == true
    }

    @JvmStatic
    fun sortItems(items: List<AuctionItem>, sortBy: SortByMenuItem): List<AuctionItem> {
        // An index outside the six constants returns the list unchanged. The sorts are stable, so
        // items with equal keys keep their input order.
        return when (sortBy.index) {
            NUMBER_LOW_HIGH -> items.sortedBy { it.number }
            NUMBER_HIGH_LOW -> items.sortedByDescending { it.number }
            PRICE_LOW_HIGH -> items.sortedBy { it.displayCost }
            PRICE_HIGH_LOW -> items.sortedByDescending { it.displayCost }
            // Non-auction items get a null key, and Kotlin orders nulls before any number.
            // Descending, they therefore end up last. For example, auction A with 3 bids, purchase
            // B and auction C with 0 bids sort as A, C, B.
            BIDS_MOST -> items.sortedByDescending {
                val isAuctionItem = AuctionCategoryType.AUCTION.value == it.categoryType
                if (isAuctionItem) it.bidCount else null
            }
            // Ascending, the null keys come first, so the same items sort as B, C, A.
            BIDS_LEAST -> items.sortedBy {
                val isAuctionItem = AuctionCategoryType.AUCTION.value == it.categoryType
                if (isAuctionItem) it.bidCount else null
            }
            else -> items
        }
    }

    /**
     * Filters the list of items using the given AuctionFilter,
     * leaving out private items. If the filter is null the
     * items are returned unchanged.
     *
     * @return The items matching the filter settings
     */
    @JvmStatic
    fun filterItems(items: List<AuctionItem>, filter: AuctionFilter?): List<AuctionItem> {
        // With no filter, private items are returned too; they are left out only when a filter is
        // given.
        filter ?: return items
        return items.filter { item ->
            (filter.testFilters(item) && !item.isPrivate)
        }
    }

    /**
     * Checks if the given category is in the filter's types.
     *
     * @param category The category to check.
     * @return True if the category's type passes the filter's type settings,
     * false otherwise or if the filter is null.
     */
    @JvmStatic
    fun checkIfCategoryAppliesToFilters(category: ItemCategory, filter: AuctionFilter?): Boolean {
        // A null typeFilter means no type restriction, so only the auction-only check below can
        // reject the category. For example, typeFilter {PURCHASE} with an AUCTION category returns
        // false at the contains check.
        filter ?: return false
        val itemTypeFilters = filter.typeFilter
        val auctionOnlyFilter = filter.hasAuctionOnlyFilter()
        val categoryType = AuctionCategoryType.from(category.type)
        if (itemTypeFilters != null && !itemTypeFilters.contains(categoryType)) {
            return false
        }
        // When the filter reports an auction-only setting, only AUCTION categories pass, even if
        // the type set allowed others.
        return !auctionOnlyFilter || categoryType == AuctionCategoryType.AUCTION
    }

    /**
     * Creates a new [AuctionFilter] and copies over the
     * given one's information onto it
     *
     * @param originalFilter Filter to clone
     * @return If originalFilter is null, returns null,
     * otherwise creates a clone filter.
     */
    @JvmStatic
    fun cloneFilter(originalFilter: AuctionFilter?): AuctionFilter? {
        // Assigns every field from the original; no new collections are built here for tags,
        // typeFilter or priceRange.
        originalFilter ?: return null
        return AuctionFilter().apply {
            searchText = originalFilter.searchText
            sort = originalFilter.sort
            tags = originalFilter.tags
            typeFilter = originalFilter.typeFilter
            priceRange = originalFilter.priceRange
            reserve = originalFilter.reserve
            categoryFilter = originalFilter.categoryFilter
            isNoBids = originalFilter.isNoBids
        }
    }

    @JvmStatic
    fun checkIfHasFilter(filter: AuctionFilter?): Boolean {
        // Goes through convertToFilterItems, so only the settings it turns into items can count;
        // searchText and categoryFilter are not among them.
        filter ?: return false
        val items = convertToFilterItems(filter)
        return items.hasEnabledFilters()
    }
}
