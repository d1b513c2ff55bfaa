/*
 * Row holder that looks up the title, subtitle, checkbox and chevron views once, when it is
 * constructed, and exposes them to CoreFilterViewHolder.
 */
package com.fentavel.givi.filter.item_filter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.fentavel.androidcore.interfaces.filtering.CoreFilterViewHolder
import com.fentavel.givi.R

class GiviFilterViewHolder(itemView: View): CoreFilterViewHolder(itemView) {

    /**
     * Each id must exist in the row layout. A null from findViewById makes this non-null
     * assignment throw.
     */
    override val filterTitle: TextView = itemView.findViewById(R.id.filterTitle)
    override val filterSubtitle: TextView = itemView.findViewById(R.id.filterSubtitle)
    override val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
    override val chevron: ImageView = itemView.findViewById(R.id.chevron)

}
