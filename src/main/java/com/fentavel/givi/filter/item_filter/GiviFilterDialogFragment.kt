/*
 * Gives an abstract bottom-sheet filter dialog its layout views and a pager adapter with two
 * pages. The dialog opens on the filter list, and page 1 switches to the selection fragment. The
 * apply button label is set when the UI is built, and filter count changes get no handling here.
 */
package com.fentavel.givi.filter.item_filter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fentavel.androidcore.func.SingleFragmentPagerAdapter
import com.fentavel.androidcore.interfaces.filtering.FilterDialogFragment
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.Filterable
import com.fentavel.givi.R
import com.fentavel.givi.databinding.FragmentFilterBottomSheetDialogBinding
import com.fentavel.givi.func.viewBinding

abstract class GiviFilterDialogFragment : FilterDialogFragment(R.layout.fragment_filter_bottom_sheet_dialog) {

    private val binding by viewBinding(FragmentFilterBottomSheetDialogBinding::bind)

    /**
     * Fixed at null, so this class itself supplies no filterable items.
     */
    protected override val filterableItems: List<Filterable>? = null

    override fun setUpPagerAdapter(): SingleFragmentPagerAdapter {
        // The child fragment manager holds the pages, which are shown inside R.id.container of
        // this dialog's layout.
        return FragmentAdapter(childFragmentManager).apply {
            attachToLifecycle(this@GiviFilterDialogFragment)
            setContainerId(R.id.container)
            // Page 0 takes the else branch below, so the dialog starts on the filter list.
            setPage(0)
        }
    }

    override val navigationToolbar
        get() = binding.navigationToolbar

    override val applyButton
        get() = binding.applyButton

    /**
     * The items are not read; the only change is the apply button label.
     */
    override fun onSetUpUi(items: List<FilterItem>) {
        binding.applyButton.text = "See Results"
    }

    override fun onFilterChanged(itemCount: Int) { }

    private class FragmentAdapter(fm: FragmentManager) : SingleFragmentPagerAdapter(fm) {
        override fun getFragment(page: Int): Fragment {
            // Only page 1 gives the selection fragment; every other number, 0 and negatives
            // included, falls back to the list fragment.
            return when (page) {
                1 -> FilterSelectionFragmentImpl.newInstance()
                else -> GiviFilterListFragment.newInstance()
            }
        }
    }
}
