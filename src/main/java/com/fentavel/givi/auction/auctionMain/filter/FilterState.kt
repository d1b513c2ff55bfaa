package com.fentavel.givi.auction.auctionMain.filter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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

    /**
     * At most one entry is true at any time; unseen ids are simply absent.
     */
    private val checkedState = mutableStateMapOf<FilterItem, Boolean>()

    init {
        checkedState[initialFilter] = true
    }

    fun toggle(id: FilterItem) {
        // Clear every earlier selection first so toggling keeps a single checked item.
        checkedState.forEach {
            checkedState[it.key] = false
        }
        checkedState[id] = true
    }

    fun isChecked(id: FilterItem): Boolean {
        return checkedState[id] ?: false
    }

    fun getCheckedItem(): FilterItem {
        // Init and toggle always leave exactly one true entry, so first() finds it.
        return checkedState.filter { it.value }.keys.first()
    }
}

/**
 * @param key Used to control rebuilding the item list. Defaults to using the identity of the anonymous
 * object instance created for this default argument. The effect is that this state object will not be
 * invalidated unless callers more specifically define what should cause changes to item state.
 */
@Composable
fun rememberFilterState(
    items: List<Filterable>,
    initialFilter: FilterItem,
    key: Any = Any(),
) = remember(items, initialFilter, key) {
    FilterState(items, initialFilter)
}
