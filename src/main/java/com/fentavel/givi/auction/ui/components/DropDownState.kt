/*
 * Keeps dropdown state over a list of items: expanded and selection are Compose state that only
 * these methods change, and a supplied function gives each item's label.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class DropDownState<T>(var items: List<T>, private val displayText: (T) -> String) {
    var expanded by mutableStateOf(false)
        private set

    var selection by mutableStateOf<T?>(null)
        private set

    fun expand() {
        this.expanded = true
    }

    fun collapse() {
        this.expanded = false
    }

    fun toggleExpand() {
        this.expanded = !this.expanded
    }

    /**
     * Null clears the selection; a non-null item absent from items is ignored, keeping the old
     * selection.
     */
    fun select(item: T?) {
        if (item == null) {
            this.selection = null
        }
        else if (this.items.contains(item)) {
            this.selection = item
        }
    }

    fun isSelected(item: T?): Boolean {
        return item == selection
    }

    fun displayText(item: T?): String {
        return item?.let(displayText) ?: ""
    }
}
