package com.fentavel.givi.filter.item_filter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fentavel.androidcore.interfaces.filtering.FilterSelectionFragment
import com.fentavel.androidcore.model.menu_item.MenuItem
import com.fentavel.androidcore.view_widget.QuickMaterialEditText
import com.fentavel.givi.R
import com.fentavel.givi.databinding.FragmentFilterSelectionBinding
import com.fentavel.givi.func.viewBinding

/**
 * The layout id goes to the fragment constructor, so the base class inflates it and the binding
 * below attaches to that view.
 */
class FilterSelectionFragmentImpl : FilterSelectionFragment(R.layout.fragment_filter_selection) {

    /**
     * Bound from the inflated view, so these getters work only while the fragment's view exists.
     */
    private val binding: FragmentFilterSelectionBinding by viewBinding(FragmentFilterSelectionBinding::bind)

    /**
     * Each getter hands the base class a widget from this layout, so the layout must keep these
     * ids.
     */
    override fun getLeftText(): QuickMaterialEditText = binding.leftText

    override fun getRightText(): QuickMaterialEditText = binding.rightText

    override fun getLeftTitle(): TextView = binding.leftTitle

    override fun getRightTitle(): TextView = binding.rightTitle

    override fun getRangePicker(): ConstraintLayout = binding.rangePicker

    override fun getFilterOptionsList(): RecyclerView = binding.filterOptionsList

    override fun getNoTags(): TextView = binding.noTags

    /**
     * Supplies the app's adapter so the options list uses GiviCheckableMenuViewHolder rows.
     */
    override fun getCheckableAdapter(items: MutableList<MenuItem>): GiviCheckableMenuAdapter =
        GiviCheckableMenuAdapter(items)

    companion object {
        fun newInstance(): FilterSelectionFragmentImpl {
            return FilterSelectionFragmentImpl()
        }
    }
}
