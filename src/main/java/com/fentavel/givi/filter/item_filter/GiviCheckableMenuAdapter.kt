/*
 * Adapts a list of menu items into checkable rows, drawing each with its stored selection state
 * and reporting check changes back to the base adapter's onItemSelected.
 */
package com.fentavel.givi.filter.item_filter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fentavel.androidcore.func.extensions.get
import com.fentavel.androidcore.interfaces.checkable_menu.CoreCheckableMenuAdapter
import com.fentavel.androidcore.model.menu_item.MenuItem
import com.fentavel.givi.R

class GiviCheckableMenuAdapter(menuItems: List<MenuItem>) :
    CoreCheckableMenuAdapter<GiviCheckableMenuViewHolder>(menuItems) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiviCheckableMenuViewHolder {
        return GiviCheckableMenuViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.viewholder_menu_list_item_checkable,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = menuItems.size

    /**
     * The listener is set again on every bind because holders are reused across positions, and the
     * selection state passed in comes from selected at this position.
     */
    override fun onBindViewHolder(holder: GiviCheckableMenuViewHolder, position: Int) {
        holder.bind(menuItems[position], selected.get(position))
        holder.onCheckedListener { i, b -> onItemSelected(i, b) }
    }
}
