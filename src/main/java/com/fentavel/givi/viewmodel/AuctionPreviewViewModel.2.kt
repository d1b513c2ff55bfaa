/*
 * Keeps an auction's items and categories live from two server-sent-event streams, narrows the
 * items by search text, applied filters, sort order and selected category, and exposes each stage
 * as a StateFlow. openConnections stores the auction id, then refreshConnections starts loading,
 * fetches the auction details and opens both streams. Each stream listener merges incoming data
 * into its raw flow and reruns filterData, which rebuilds filteredItemsFlow. items then narrows
 * that list by the selected category. Loading stops once both streams report open, or on a stream
 * error, and both streams are closed by tag in onCleared.
 */
package com.fentavel.givi.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.SSEConnection
import com.fentavel.androidcore.api.SseRequest
import com.fentavel.androidcore.func.extensions.filterWith
import com.fentavel.androidcore.func.extensions.hasEnabledFilters
import com.fentavel.androidcore.func.extensions.mergeWith
import com.fentavel.androidcore.interfaces.fuzzyFilter
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterType
import com.fentavel.androidcore.model.refine_options.SortByMenuItem
import com.fentavel.androidcore.model.refine_options.StringMenuItem
import com.fentavel.givi.model.search.Event
import com.fentavel.givi.repository.adapter.AuctionCategoriesAdapter
import com.fentavel.givi.repository.adapter.AuctionItemListResponseAdapter
import com.fentavel.givi.repository.interfaces.AuctionPreviewRepository
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsRequest
import com.fentavel.givi.repository.requestResponse.auction.CategoriesRequest
import com.fentavel.givi.repository.requestResponse.auction.CategoriesResponse
import com.fentavel.givi.repository.requestResponse.auction.ItemListResponse
import com.fentavel.givi.repository.requestResponse.auction.ItemsRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class AuctionPreviewViewModel(private val repository: AuctionPreviewRepository) :
    GiviViewModel() {

    /**
     * Auction id sent with every request; it stays 0 until openConnections runs, so
     * refreshConnections should only be called after it.
     */
    private var formId = 0L

    /**
     * Makes the first category batch auto-select a category once per view model; it is never
     * reset, so refreshConnections keeps the current selection.
     */
    private var initialCategorySet = false

    private val itemsConnected = MutableStateFlow(false)
    private val categoriesConnected = MutableStateFlow(false)

    /**
     * True only while both listeners have opened and neither has since closed.
     */
    private val sseConnected = combine(itemsConnected, categoriesConnected) { items, categories ->
        items && categories
    }

    private val itemsFlowRaw = MutableStateFlow<List<AuctionItem>>(emptyList())
    val unfilteredItems = itemsFlowRaw.asStateFlow()
    /**
     * Items after search, filters and sort, but before the category filter, which is applied in
     * items.
     */
    private val filteredItemsFlow = MutableStateFlow<List<AuctionItem>>(emptyList())
    private val categoryFlow = MutableStateFlow<List<AuctionCategory>>(emptyList())

    val categories: StateFlow<List<AuctionCategory>> = categoryFlow.asStateFlow()

    private val selectedCategoryFlow = MutableStateFlow<AuctionCategory?>(null)
    val selectedCategory: StateFlow<AuctionCategory?> = selectedCategoryFlow.asStateFlow()

    private val searchFlow: MutableStateFlow<String> = MutableStateFlow("")
    val search: StateFlow<String> = searchFlow.asStateFlow()

    /**
     * Besides user updates, loadAuctionDetails rewrites the options of the SEARCH_TAGS entry in
     * this list.
     */
    private val appliedFiltersFlow = MutableStateFlow(defaultAuctionFilters)
    val appliedFilters: StateFlow<List<FilterItem>> = appliedFiltersFlow.asStateFlow()

    private val auctionDetailsFlow = MutableStateFlow<Event.Auction?>(null)
    val auctionDetails = auctionDetailsFlow.asStateFlow()

    init {
        // stop loading once both connections are open
        viewModelScope.launch {
            // Only a true value stops loading; a stream closing later emits false and does not
            // restart loading.
            sseConnected.collectLatest {
                if (it) {
                    stopLoading()
                }
            }
        }
    }

    /**
     * Category narrowing happens here rather than in filterData. The upstream stays active 5
     * seconds after the last collector leaves and starts as an empty list.
     */
    val items: StateFlow<List<AuctionItem>> =
        combine(filteredItemsFlow, selectedCategoryFlow, ::filterCategories).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            listOf(),
        )

    /**
     * Counts filteredItemsFlow, so it ignores the selected category: with 12 matching items of
     * which 3 are in the selected category, items has 3 entries while totalItems is 12.
     */
    val totalItems = filteredItemsFlow.map { it.size }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        0
    )

    /**
     * Read fresh on each access from the raw merged list, ignoring search, filters and category.
     */
    val itemIds: List<Long>
        get() = itemsFlowRaw.value.map { it.id }

    fun selectCategory(category: AuctionCategory?) {
        selectedCategoryFlow.value = category
        filterData()
    }

    fun setSearchTerm(search: String) {
        // clear the category selection if anything is in the search bar
        if (search.isNotBlank()) selectCategory(null)
        searchFlow.value = search
        filterData()
    }

    fun updateAppliedFilters(filters: List<FilterItem>) {
        // Enabling any filter widens the view to all categories, the same way a non-blank search
        // does.
        if (filters.hasEnabledFilters()) selectCategory(null)
        appliedFiltersFlow.value = filters
        filterData()
    }

    /**
     * Applies the steps in a fixed order: fuzzy text search, then the applied filters, then the
     * sort. Each call works on the full raw list, so it can run again after any input changes.
     */
    private fun filterData() {
        val filtered = itemsFlowRaw.value.let {
            textSearch(it, searchFlow.value)
                .filterWith(appliedFiltersFlow.value)
        }

        // Takes the first SortBy filter's selected option; if there is none, or nothing is
        // selected, the filtered order is kept.
        val sortBy = appliedFilters.value
            .firstOrNull { it.type is FilterType.SortBy }
            ?.response
            ?.asSortBy()?.selected

        val sorted = sortBy?.let { sortItems(filtered, it) } ?: filtered

        filteredItemsFlow.value = sorted
    }

    /**
     * A null category returns the list unchanged; otherwise items are matched on category id only.
     */
    private fun filterCategories(
        data: List<AuctionItem>,
        active: AuctionCategory?,
    ) = active?.let { data.filter { it.category.id == active.id } } ?: data

    /**
     * Maps SortByMenuItem.index to an ordering, and an unknown index keeps the input order. Items
     * without a price, or without bids for the bid sorts, yield null. Kotlin orders null before
     * any value, so such items come first in the ascending sorts and last in the descending ones.
     */
    private fun sortItems(
        filtered: List<AuctionItem>,
        sortBy: SortByMenuItem,
    ) = when (sortBy.index) {
        NUMBER_LOW_HIGH -> filtered.sortedBy { it.itemNumber }
        NUMBER_HIGH_LOW -> filtered.sortedByDescending { it.itemNumber }
        PRICE_LOW_HIGH -> filtered.sortedBy { it.transactionalDetails.let { details ->
            when (details) {
                is TransactionalDetails.Auction -> details.currentPrice
                is TransactionalDetails.Purchase -> details.price
                is TransactionalDetails.FundANeed -> details.price
                else -> null
            }
        } }
        PRICE_HIGH_LOW -> filtered.sortedByDescending { it.transactionalDetails.let { details ->
            when (details) {
                is TransactionalDetails.Auction -> details.currentPrice
                is TransactionalDetails.Purchase -> details.price
                is TransactionalDetails.FundANeed -> details.price
                else -> null
            }
        } }
        // Only auction items carry a bid count, so with an auction at 5 bids, an auction at 2 bids
        // and a purchase item, BIDS_MOST gives 5, 2, then the purchase.
        BIDS_MOST -> filtered.sortedByDescending { (it.transactionalDetails as? TransactionalDetails.Auction)?.bidCount }
        BIDS_LEAST -> filtered.sortedBy { (it.transactionalDetails as? TransactionalDetails.Auction)?.bidCount }
        else -> filtered
    }

    private fun textSearch(
        originalList: List<AuctionItem>,
        searchTerm: String,
    ): List<AuctionItem> {

        return when {
            // A blank term, including whitespace only, skips the fuzzy filter.
            searchTerm.isBlank() -> originalList

            else -> originalList.fuzzyFilter(searchTerm)
        }
    }

    fun openConnections(auctionId: Long) {
        formId = auctionId
        refreshConnections()
    }

    /**
     * Reuses the stored formId. startLoading runs first so that the stopLoading calls from the
     * listeners or an error end it.
     */
    fun refreshConnections() {
        startLoading()
        loadAuctionDetails()
        openItemConnection()
        openCategoriesConnection()
    }


    private fun loadAuctionDetails() {
        val request = AuctionDetailsRequest(formId)

        // The details are fetched on the IO dispatcher, and the result block sets
        // auctionDetailsFlow and rewrites the filter list.
        viewModelScope.launch(Dispatchers.IO) {
            onSuccessfulAPIResponse(repository.loadAuctionDetails(request)) {

                auctionDetailsFlow.value = it.auction

                // add the auction's search tags as options of the search tags filter
                appliedFiltersFlow.update { filters ->
                    filters.toMutableList().apply {
                        // If no filter is tagged SEARCH_TAGS, the list is left unchanged.
                        // Otherwise that entry's type is cast to FilterType.MultiMenu and given
                        // one StringMenuItem per search tag of the auction.
                        val searchTagIndex = this.indexOfFirst {
                            it.tag == "SEARCH_TAGS"
                        }

                        if (searchTagIndex == -1) return@apply

                        val filter = this[searchTagIndex]

                        set(
                            searchTagIndex,
                            filter
                                .copy(
                                    type = (filter.type as FilterType.MultiMenu).copy(
                                        it.auction.searchTags.map { tag ->
                                            StringMenuItem(tag)
                                        }
                                    ),
                                )
                        )
                    }
                }
            }
        }
    }

    private fun openItemConnection() {
        // ITEM_TAG names this stream so closeAllConnections can close it through the repository.
        repository.openItemsConnection(
            ItemsRequest(
                iED = formId,
                request = SseRequest(
                    adapter = AuctionItemListResponseAdapter(),
                    listener = itemsListener(),
                    tag = ITEM_TAG,
                ),
            )
        )
    }

    private fun openCategoriesConnection() {
        repository.openCategoriesConnection(
            CategoriesRequest(
                iED = formId,
                request = SseRequest(
                    adapter = AuctionCategoriesAdapter(),
                    listener = categoryListener(),
                    tag = CATEGORY_TAG,
                )
            )
        )
    }

    private fun itemsListener() = object : SSEConnection.Listener<ItemListResponse> {
        override fun onOpen() {
            itemsConnected.value = true
        }

        override fun onData(data: ItemListResponse?) {
            data?.let {
                // A null payload is ignored; otherwise the new items are merged into the current
                // list and the filtered list is rebuilt so the UI sees them.
                itemsFlowRaw.update { it.mergeWith(data.items) }
                filterData()
            }
        }

        override fun onClosed() {
            itemsConnected.value = false
        }

        // Stops loading even if the other stream has not opened yet; the connected flags are left
        // as they are.
        override fun onError(error: APIError) {
            stopLoading()
            postError(error)
        }
    }

    /**
     * Keeps the selection pointing at the current object for that category when only its weight
     * changed. If nothing is selected or no entry in the sorted list matches, the selection is
     * left alone.
     */
    private fun checkSelectionIgnoringWeight(sorted: List<AuctionCategory>) {
        val selected = selectedCategoryFlow.value
            ?: return

        val matched = sorted
            .firstOrNull {
                it.matches(selected)
            }
            ?: return

        // Replaced only when the weights differ, so an unchanged category does not emit a new
        // selection.
        if (matched.weight != selected.weight) selectedCategoryFlow.value = matched
    }

    private fun categoryListener() = object : SSEConnection.Listener<CategoriesResponse> {
        override fun onOpen() {
            categoriesConnected.value = true
        }

        override fun onData(data: CategoriesResponse?) {
            data?.let {
                // if first time, pick the first category
                if (!initialCategorySet) {
                    // Picks the first category in the order the server sent, not the weight-sorted
                    // list. The flag is set even for an empty batch, so a later batch never
                    // auto-selects.
                    data.categories.firstOrNull()?.let { selectCategory(it) }
                    initialCategorySet = true
                }

                // append/update categories
                categoryFlow.update { current ->
                    val sorted = current
                        .mergeWith(data.categories)
                        .sortedBy { it.weight }

                    // Runs inside the update lambda, which MutableStateFlow.update may retry on
                    // concurrent writes; the check only reassigns the selection and gives the same
                    // result when repeated.
                    checkSelectionIgnoringWeight(sorted)
                    sorted
                }
            }
        }

        override fun onClosed() {
            categoriesConnected.value = false
        }

        override fun onError(error: APIError) {
            stopLoading()
            postError(error)
        }
    }

    /**
     * Both streams are closed by the tags they were opened with.
     */
    private fun closeAllConnections() {
        repository.closeConnection(ITEM_TAG)
        repository.closeConnection(CATEGORY_TAG)
    }

    override fun onCleared() {
        super.onCleared()
        closeAllConnections()
    }

    companion object {
        /**
         * These values must equal the SortByMenuItem.index of the matching sort option for
         * sortItems to choose it.
         */
        private const val NUMBER_LOW_HIGH = 0
        private const val NUMBER_HIGH_LOW = 1
        private const val PRICE_LOW_HIGH = 2
        private const val PRICE_HIGH_LOW = 3
        private const val BIDS_MOST = 4
        private const val BIDS_LEAST = 5
        private const val ITEM_TAG = "items_sse"
        private const val CATEGORY_TAG = "categories_sse"
    }

    /**
     * Builds the view model with the given repository and throws IllegalArgumentException for any
     * class that AuctionPreviewViewModel cannot be assigned to.
     */
    class Factory(private val repository: AuctionPreviewRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(AuctionPreviewViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return AuctionPreviewViewModel(repository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
