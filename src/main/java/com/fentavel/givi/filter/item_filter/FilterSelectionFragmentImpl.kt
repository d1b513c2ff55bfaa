/*
 * Hands the base filter selection fragment its views from the fragment_filter_selection layout and
 * its checkable list adapter. The base class receives the layout id through its constructor. Each
 * overridden view property is a getter that reads through the view binding on every access instead
 * of caching a view.
 */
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

class FilterSelectionFragmentImpl : FilterSelectionFragment(R.layout.fragment_filter_selection) {

    private val binding: FragmentFilterSelectionBinding by viewBinding(FragmentFilterSelectionBinding::bind)

    override val leftText: QuickMaterialEditText get() = binding.leftText

    override val rightText: QuickMaterialEditText get() = binding.rightText

    override val leftTitle: TextView get() = binding.leftTitle

    override val rightTitle: TextView get() = binding.rightTitle

    override val rangePicker: ConstraintLayout get() = binding.rangePicker

    override val filterOptionsList: RecyclerView get() = binding.filterOptionsList

    override val noTags: TextView get() = binding.noTags

    /**
     * Supplies the concrete adapter for a list of items, so checkable rows use this app's view
     * holder and layout.
     */
    override fun getCheckableAdapter(items: List<MenuItem>): GiviCheckableMenuAdapter =
        GiviCheckableMenuAdapter(items)

    companion object {
        fun newInstance(): FilterSelectionFragmentImpl {
            return FilterSelectionFragmentImpl()
        }
    }
}
