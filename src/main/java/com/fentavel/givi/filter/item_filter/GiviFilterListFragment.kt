/*
 * Concrete filter list screen. It binds fragment_filter_list and hands its sort row, sort subtitle
 * and RecyclerView to FilterListFragment. Rows are built with GiviFilterAdapter, which gets the
 * click callback unchanged.
 */
package com.fentavel.givi.filter.item_filter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fentavel.androidcore.interfaces.filtering.FilterListFragment
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.givi.R
import com.fentavel.givi.databinding.FragmentFilterListBinding
import com.fentavel.givi.func.viewBinding

class GiviFilterListFragment : FilterListFragment(R.layout.fragment_filter_list) {

    /**
     * The overridden getters below read this binding on every access rather than keeping views in
     * fields.
     */
    private val binding : FragmentFilterListBinding by viewBinding(FragmentFilterListBinding::bind)

    companion object {
        // The new fragment gets no arguments bundle.
        fun newInstance() = GiviFilterListFragment()
    }

    override val sortBy: ConstraintLayout
        get() = binding.sortBy
    override val sortBySubtitle: TextView
        get() = binding.sortBySubtitle
    override val filterList: RecyclerView
        get() = binding.filterList

    /**
     * Items and onClick are passed through unchanged, so a click reports the item together with
     * its adapter position.
     */
    override fun onBuildAdapter(
        items: List<FilterItem>,
        onClick: (item: FilterItem, adapterPosition: Int) -> Unit,
    ) = GiviFilterAdapter(items, onClick)
}
