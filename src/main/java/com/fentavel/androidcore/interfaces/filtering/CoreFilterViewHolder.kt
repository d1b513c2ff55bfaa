/*
 * Shows one filter row and reports clicks on it. bind stores the item, then fills in the title, an
 * optional subtitle and either a checkbox or a chevron. The click listener set up in init reads
 * that stored item later, so a click before the first bind does nothing. A listener must be
 * registered through onFilterItemClicked before clicks reach anyone. For checkbox rows, the
 * reported item is a copy whose response matches the toggled state.
 */
package com.fentavel.androidcore.interfaces.filtering

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.FilterType

abstract class CoreFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract val filterTitle: TextView
    abstract val filterSubtitle: TextView
    abstract val checkbox: CheckBox
    abstract val chevron: ImageView

    private var filterItem: FilterItem? = null
    private var onFilterItemClicked: ((FilterItem, Int) -> Unit)? = null

    fun onFilterItemClicked(listener: (filter: FilterItem, position: Int) -> Unit) {
        onFilterItemClicked = listener
    }

    init {
        itemView.setOnClickListener {
            internalOnClick()
        }
    }

    fun bind(item: FilterItem) {
        filterItem = item

        // The item is already stored before this return, so clicks still work even if no text gets
        // filled in.
        val context = itemView.context ?: return
        filterTitle.text = context.getString(item.name)

        // The subtitle is shown only when the item gives response text; otherwise it is set to
        // GONE, so it takes no space in the layout.
        item.getResponseText(context)?.let {
            filterSubtitle.text = it
            filterSubtitle.visibility = View.VISIBLE
        } ?: run {
            filterSubtitle.visibility = View.GONE
        }

        if (item.type is FilterType.Checkbox) {
            checkbox.visibility = View.VISIBLE
            chevron.visibility = View.GONE

            // Only a checkbox response sets the state; without one, the box is shown
            // unchecked.
            checkbox.isChecked = item.response?.asCheckbox()?.checked ?: false
        } else {
            checkbox.visibility = View.GONE
            chevron.visibility = View.VISIBLE
        }
    }

    private fun internalOnClick() {
        filterItem?.let { filter ->
            if (filter.type is FilterType.Checkbox) {
                // The box is toggled first, so the copy below reflects the new state. Checking
                // sends CheckboxResponse(checked = true), while unchecking clears the response to
                // null instead of sending checked = false.
                checkbox.isChecked = !checkbox.isChecked
                onFilterItemClicked?.invoke(
                    filter.copy(
                        response = if (checkbox.isChecked)
                            FilterResponse.CheckboxResponse(checked = true)
                        else null
                    ),
                    bindingAdapterPosition
                )
            } else {
                // Other filter types are passed on unchanged, together with the adapter position.
                onFilterItemClicked?.invoke(filter, bindingAdapterPosition)
            }
        }
    }
}
