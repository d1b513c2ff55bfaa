/*
 * Checks two filter state holders over three auction items priced 10, 50 and 90. The single-filter
 * FilterState holds one filter's response and recounts the matching items on each update. The
 * sheet's FilterState, imported as SheetFilterState, holds the default filter list with the sort
 * kept apart and counts the items that pass all of them. Filters come from
 * getDefaultAuctionFilters and are picked out by their tags.
 */
package com.fentavel.givi.auction

import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.SortByMenuItem
import com.fentavel.givi.auction.auctionMain.filter.FilterState
import com.fentavel.givi.auction.auctionMain.utility.buildCoreItem
import com.fentavel.givi.viewmodel.getDefaultAuctionFilters
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.fentavel.givi.filter.item_filter.compose.FilterState as SheetFilterState

/** The filter sheets' state: a filter applied narrows the count, cleared or reset it widens again. */
@RunWith(RobolectricTestRunner::class)
class FilterStateTest {

    /**
     * Builds an auction item whose first auction field is [price], with the other fields empty or
     * zero.
     */
    private fun auction(id: Long, price: Double) = buildCoreItem(id = id,
        transactionalDetails = TransactionalDetails.Auction(price, null, null, null, listOf(), null, 0, null, 0))
    private val items = listOf(auction(1, 10.0), auction(2, 50.0), auction(3, 90.0))
    private val filters = getDefaultAuctionFilters()
    private val price = filters.first { it.tag == "PRICE_RANGE" }
    private val sort = filters.first { it.tag == "SORT" }

    @Test
    fun singleFilterAppliesClearsAndResets() {
        // A lower bound of 40 keeps the items at 50 and 90, so two count.
        val state = FilterState(items, price.copy(response = FilterResponse.RangeResponse(40.0, null)))
        assertEquals(2, state.itemCount)
        // An upper bound of 60 keeps 10 and 50; 20 to 60 keeps only 50; a null response removes
        // the filter, and all three count.
        state.updateResponse(FilterResponse.RangeResponse(null, 60.0))
        assertEquals(2, state.itemCount)
        state.updateResponse(FilterResponse.RangeResponse(20.0, 60.0))
        assertEquals(1, state.itemCount)
        state.updateResponse(null)
        assertEquals(3, state.itemCount)
        // resetToInitial returns to the response given at construction, the 40 lower bound, not to
        // an unfiltered state.
        state.resetToInitial()
        assertEquals(2, state.itemCount)

        // A sort keeps its last choice when cleared.
        val sortState = FilterState(items, sort)
        sortState.updateResponse(FilterResponse.SortByResponse(SortByMenuItem(2)))
        sortState.updateResponse(null)
        assertEquals(FilterResponse.SortByResponse(SortByMenuItem(2)), sortState.filter.response)
    }

    @Test
    fun sheetCountsItsFiltersAndResetsThemWithTheSort() {
        val state = SheetFilterState(items, filters)
        assertEquals(3, state.appliedItemsCount)
        // The sheet's list holds one filter fewer than the defaults; the sort is read through
        // sortByItem instead.
        assertEquals(filters.size - 1, state.filters.size)
        state.updateFilter(price.copy(response = FilterResponse.RangeResponse(40.0, 60.0)))
        state.updateSortBy(sort.copy(response = FilterResponse.SortByResponse(SortByMenuItem(3))))
        // A sort passed to updateFilter does not replace the one set by updateSortBy, so the
        // submission still ends with choice 3.
        state.updateFilter(sort.copy(response = FilterResponse.SortByResponse(SortByMenuItem(1))))
        assertEquals(1, state.appliedItemsCount)
        assertEquals(FilterResponse.SortByResponse(SortByMenuItem(3)), state.submissionFilters.last().response)

        state.selectFilter(state.filters.first { it.tag == "PRICE_RANGE" })
        // Reset clears the selected price filter's response and restores the sort's default
        // response, so all three items count again.
        state.resetFilters()
        assertEquals(3, state.appliedItemsCount)
        assertEquals(null, state.selectedFilter!!.response)
        assertEquals(sort.response, state.sortByItem!!.response)
    }
}
