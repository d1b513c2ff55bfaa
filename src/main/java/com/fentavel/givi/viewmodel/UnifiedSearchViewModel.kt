/*
 * Drives a search screen: text passed to updateSearch goes through a 500 ms debounce into
 * searchRequest, which sends it to the SearchRepository and publishes results through StateFlows.
 * Each request first records its term in a Realm history table, which the history flow exposes as
 * a live list, newest first. Users can replay or delete history entries. Event details are fetched
 * on the IO dispatcher and handed to a caller-supplied callback. The nested Factory builds the
 * view model with its repository.
 */
package com.fentavel.givi.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fentavel.androidcore.func.debounce
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.model.search.Event
import com.fentavel.givi.model.search.SlimEvent
import com.fentavel.givi.repository.interfaces.SearchRepository
import com.fentavel.givi.repository.requestResponse.search.EventDetailsRequest
import com.fentavel.givi.repository.requestResponse.search.SearchRequest
import com.fentavel.givi.repository.requestResponse.search.SearchResponse
import io.realm.Realm
import io.realm.Sort
import io.realm.kotlin.toFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UnifiedSearchViewModel(
    private val repository: SearchRepository,
) : GiviViewModel() {

    private val eventsFlow = MutableStateFlow<List<SlimEvent>>(emptyList())
    val events = eventsFlow.asStateFlow()

    private val searchFlow = MutableStateFlow("")
    val search = searchFlow.asStateFlow()

    /**
     * searchRequest re-reads searchFlow rather than trusting its argument, so a debounced call is
     * dropped if the field has since shrunk below four characters.
     */
    private val searchDebounce = debounce<String>(
        waitMs = 500,
        coroutineScope = viewModelScope,
        destinationFunction = ::searchRequest
    )

    private val hasSearchedFlow = MutableStateFlow(false)
    val hasSearched = hasSearchedFlow.asStateFlow()

    /**
     * Sorting by id descending puts the most recently added term first, because addToHistory
     * always gives a new entry the highest id.
     */
    val history: StateFlow<List<SearchHistoryItem>> = Realm.getDefaultInstance()
        .where(SearchHistoryItem::class.java)
        .sort("id", Sort.DESCENDING)
        .findAllAsync()
        .toFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    private fun addToHistory(search: String) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { transactionRealm ->
                val primaryKey = transactionRealm.where(SearchHistoryItem::class.java).max("id")?.toLong()
                // The next id is max plus one, or 1 on an empty table; with a max of 7 the new id
                // is 8.
                val newId = primaryKey?.let{ 1 + it } ?: 1L

                // contains matches substrings, so searching "rock" also removes a stored "rock
                // fest".
                var duplicate = transactionRealm
                    .where(SearchHistoryItem::class.java)
                    .contains("search", search)
                    .findAll()

                val newObj = SearchHistoryItem(newId, search)

                // Existing matches are replaced rather than kept, so a repeated term moves to the
                // top with a fresh, higher id.
                when {
                    duplicate.isEmpty() -> transactionRealm.insertOrUpdate(newObj)
                    else -> {
                        duplicate.deleteAllFromRealm()
                        transactionRealm.insertOrUpdate(newObj)
                    }
                }
            }
        }
    }

    fun applyHistory(historyItem: SearchHistoryItem) {
        // searchFlow is set before the request because searchRequest's length guard reads the
        // field, not the argument.
        searchFlow.update { historyItem.search }
        searchRequest(historyItem.search)
    }

    fun removeFromHistory(historyItem: SearchHistoryItem) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { transactionRealm ->
                transactionRealm
                    .where(SearchHistoryItem::class.java)
                    .equalTo("id", historyItem.id)
                    .findAll()
                    .deleteAllFromRealm()
            }
        }
    }

    fun updateSearch(search: String) {
        searchFlow.update { search }
        // A length above 3 means four or more characters, matching the guard in searchRequest. One
        // to three characters leave the previous results showing.
        if (search.length > 3) searchDebounce(search)
        // Clearing the text resets both the results and hasSearched, so the UI returns to its
        // initial state.
        if (search.isEmpty()) {
            eventsFlow.update { emptyList() }
            hasSearchedFlow.update { false }
        }
    }

    private fun searchRequest(search: String) {
        if (searchFlow.value.length < 4) return

        val body = SearchRequest(search)
        // The term is stored before the network call, so failed or cancelled searches still appear
        // in history.
        addToHistory(search)


        viewModelScope.launch {
            startLoading()
            withContext(Dispatchers.IO) {
                val response = repository.unifiedSearch(body)
                stopLoading()
                when (response) {
                    is RESTResponse.Success -> processResponse(response.data as SearchResponse)
                    is RESTResponse.Error -> postError(response.error)
                    // A cancelled request leaves the current results and hasSearched unchanged.
                    RESTResponse.Cancelled -> {}
                }
            }
        }
    }

    private fun processResponse(response: SearchResponse) {
        // hasSearched only turns true after a successful response, which lets the UI tell an empty
        // result from no search yet.
        hasSearchedFlow.update { true }
        eventsFlow.update { response.events }
    }

    fun getEventDetails(event: SlimEvent, onLoad: (event: Event) -> Unit) {
        val body = EventDetailsRequest(event.id)
        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            val response = repository.eventDetails(body)
            stopLoading()
            onSuccessfulAPIResponse(response) {
                onLoad(it.details)
            }
        }
    }

    class Factory(private val repository: SearchRepository): ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // With isAssignableFrom, a request for this class or any of its supertypes returns
            // this view model. Any other class throws.
            if (modelClass.isAssignableFrom(UnifiedSearchViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return UnifiedSearchViewModel(repository) as T
            } else {
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }
    }
}
