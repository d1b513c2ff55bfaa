/*
 * Base RecyclerView adapter for a checkable list of MenuItems that tracks checked positions in a
 * set of indexes. Holders report clicks to onItemSelected, which updates the set, clears the other
 * rows first in single-selection mode and passes the new count to the listener. selectedIndexes
 * hands out the live set and setSelections adopts the caller's set itself, so neither copies.
 */
package com.fentavel.androidcore.interfaces.checkable_menu

import androidx.recyclerview.widget.RecyclerView
import com.fentavel.androidcore.func.extensions.set
import com.fentavel.androidcore.model.menu_item.MenuItem

abstract class CoreCheckableMenuAdapter<VH : CoreCheckableMenuViewHolder>(
    protected val menuItems: List<MenuItem>
) : RecyclerView.Adapter<VH>() {

    protected var singleSelection: Boolean = false
        private set

    protected var selected: MutableSet<Int> = mutableSetOf()

    protected var selectionUpdated: ((Int) -> Unit)? = null

    protected fun onItemSelected(position: Int, checked: Boolean) {
        if (singleSelection) {
            // Iterates a copy from toList because the set changes inside the loop;
            // notifyItemChanged makes each cleared row rebind.
            for (individualSelected in selected.toList()) {
                selected[individualSelected] = false
                notifyItemChanged(individualSelected)
            }
        }
        selected[position] = checked
        selectionUpdated?.invoke(calculateSelected())
    }

    override fun getItemCount(): Int {
        return menuItems.size
    }

    private fun calculateSelected(): Int {
        return selected.size
    }

    fun onSelectionUpdated(listener: ((Int) -> Unit)?) {
        selectionUpdated = listener
    }

    val selectedIndexes: MutableSet<Int> get() {
        return selected
    }

    fun setSelections(selections: MutableSet<Int>) {
        selected = selections
    }

    fun setSingleSelection(single: Boolean) {
        singleSelection = single
    }
}
