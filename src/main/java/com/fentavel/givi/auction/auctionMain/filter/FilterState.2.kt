package com.fentavel.givi.auction.auctionMain.filter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.Filterable

/**
 * @param initialSelectedId ID from the filter applied by the user. This value does not change.
 */
class FilterState(
    private val itemList: List<Filterable>,
    initialSelectedId: FilterItem
) {
    /**
     * At most one entry is true at any time; unseen ids are simply absent.
     */
    private val checkedState = mutableStateMapOf<FilterItem, Boolean>()

    init {
        checkedState[initialSelectedId] = true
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

    fun getItemLabel(id: FilterItem): String {
        // Throws NoSuchElementException when no item in itemList has this id.
        return itemList.first { it.getId() == id }.getLabel()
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
