/*
 * Base holder for one checkable menu row: bind fills the subclass-supplied views from a MenuItem.
 * A click on the row flips the checkbox and reports the adapter position and new state to the
 * listener, unless the item is disabled.
 */
package com.fentavel.androidcore.interfaces.checkable_menu

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentavel.androidcore.model.menu_item.MenuItem

abstract class CoreCheckableMenuViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    init {
        // The lambda runs only on a later click, so the abstract views and the fields declared
        // below are initialised by then.
        itemView.setOnClickListener {
            if (!disabled) {
                checkbox.isChecked = !checkbox.isChecked

                onCheckedListener?.invoke(bindingAdapterPosition, checkbox.isChecked)
            }
        }
    }

    private var disabled = false

    abstract val title: TextView
    abstract val subtitle: TextView
    abstract val icon: ImageView
    abstract val checkbox: CheckBox

    private var onCheckedListener: ((Int, Boolean) -> Unit)? = null

    fun bind(menuItem: MenuItem, checked: Boolean) {
        title.text = menuItem.title

        menuItem.subtitle?.let {
            subtitle.visibility = View.VISIBLE
            subtitle.text = it
        } ?: kotlin.run {
            subtitle.visibility = View.GONE
        }

        menuItem.icon?.let {
            icon.setImageResource(it)
            icon.visibility = View.VISIBLE
        } ?: kotlin.run {
            icon.visibility = View.GONE
        }

        checkbox.isChecked = checked

        // Set on every bind so a recycled holder takes the new item's state; subclasses style
        // disabled rows in onDisabled.
        disabled = menuItem.disabled
        if (menuItem.disabled) {
            disabled = true

            onDisabled()
        }
    }

    abstract fun onDisabled()

    fun onCheckedListener(listener: ((Int, Boolean) -> Unit)?) {
        onCheckedListener = listener
    }

}
