/*
 * Binds the title, subtitle, icon and checkbox views of a checkable menu row by id once, at
 * construction, and gives the disabled look by recoloring all four with the secondary text color.
 */
package com.fentavel.givi.filter.item_filter

import android.content.res.ColorStateList
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fentavel.androidcore.interfaces.checkable_menu.CoreCheckableMenuViewHolder
import com.fentavel.givi.R

class GiviCheckableMenuViewHolder(itemView: View) : CoreCheckableMenuViewHolder(itemView) {
    override val title: TextView = itemView.findViewById(R.id.menuTitle)
    override val subtitle: TextView = itemView.findViewById(R.id.menuSubtitle)
    override val icon: ImageView = itemView.findViewById(R.id.menuIcon)
    override val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)

    /**
     * Sets color for this viewholder to disable
     */
    override fun onDisabled() {
        title.setTextColor(ContextCompat.getColor(itemView.context, R.color.auction_text_secondary))
        subtitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.auction_text_secondary))
        // ColorStateList.valueOf yields one color for every state, so the icon and checkbox keep
        // the same tint whether checked or not until something sets them again.
        icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.auction_text_secondary))
        checkbox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.auction_text_secondary))
    }
}
