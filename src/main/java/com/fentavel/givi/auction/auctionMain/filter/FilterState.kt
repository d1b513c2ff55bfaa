package com.fentavel.givi.auction.auctionMain.filter

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.fentavel.androidcore.func.extensions.filterWith
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.FilterType
import com.fentavel.androidcore.model.refine_options.Filterable

class FilterState (
    val items: List<Filterable>,
    private val initialFilter: FilterItem
) {
    var filter by mutableStateOf(initialFilter)
        private set
    var itemCount by mutableStateOf(0)
        private set

    /**
     * Runs after filter is set, so itemCount matches the initial filter from the start.
     */
    init {
        updateCount()
    }

    private fun updateCount() {
        itemCount = items.filterWith(listOf(filter)).size
    }

    fun resetToInitial() {
        filter = initialFilter
        updateCount()
    }

    /**
     * A sort filter ignores a null response and keeps its last one; other filter types are cleared
     * by null.
     */
    fun updateResponse(response: FilterResponse?) {
        when (filter.type) {
            is FilterType.SortBy -> {
                if (response != null) {
                    filter = filter.copy(response = response)
                }
            }
            else -> {
                filter = filter.copy(response = response)
            }
        }
        // Recounted after every change so itemCount stays in step with filter.
        updateCount()
    }
}
