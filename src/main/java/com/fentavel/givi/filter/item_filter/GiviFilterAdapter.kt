/*
 * Adapts filter items into rows that report taps, with the tapped item and an index, to the
 * callback given at construction.
 */
package com.fentavel.givi.filter.item_filter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fentavel.androidcore.interfaces.filtering.CoreFilterAdapter
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.givi.R

class GiviFilterAdapter(
    filters: List<FilterItem>,
    onFilterClicked: (FilterItem, Int) -> Unit
) : CoreFilterAdapter<GiviFilterViewHolder>(filters, onFilterClicked) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiviFilterViewHolder {
        val holder = GiviFilterViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.viewholder_filter_item, parent, false
            )
        )
        // Attached once per created holder rather than per bind, so each reused holder keeps this
        // single handler forwarding to onFilterClicked.
        holder.onFilterItemClicked { filterItem, i -> onFilterClicked(filterItem, i) }
        return holder
    }

    override fun getItemCount(): Int = filters.size

    override fun onBindViewHolder(holder: GiviFilterViewHolder, position: Int) {
        holder.bind(filters[position])
    }
}
