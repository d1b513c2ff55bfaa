/*
 * Runs a full-screen dialog where the user edits a list of filter items across two pager pages: a
 * filter list page and a choice page for non-checkbox filters. Selections arriving through the
 * dialog view model are validated and copied into appliedFilters. Each later edit replaces the
 * entry with the same tag and recomputes how many filterable items match, through FilterViewModel.
 * The apply button sends the current list back through the same shared view model and dismisses.
 * Subclasses supply the layout, toolbar, apply button and pager adapter, which onViewCreated uses
 * directly.
 */
package com.fentavel.androidcore.interfaces.filtering

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.fentavel.androidcore.R
import com.fentavel.androidcore.func.SingleFragmentPagerAdapter
import com.fentavel.androidcore.func.extensions.resetFilters
import com.fentavel.androidcore.func.extensions.validate
import com.fentavel.androidcore.func.liveData.LiveDataEventObserver
import com.fentavel.androidcore.interfaces.CoreNavigationToolbar
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterType
import com.fentavel.androidcore.model.refine_options.Filterable

abstract class FilterDialogFragment(
    private val layout: Int
) : DialogFragment() {

    private lateinit var fragmentPagerAdapter: SingleFragmentPagerAdapter

    protected abstract val filterableItems: List<Filterable>?
    protected val filterViewModel by viewModels<FilterViewModel>()
    /**
     * Scoped to the parent fragment when there is one, otherwise to the activity, so the host sees
     * the same instance for sending selections in and receiving submitted filters.
     */
    private val dialogViewModel: FilterDialogViewModel by viewModels(
        { if (parentFragment != null) requireParentFragment() else requireActivity() }
    )

    /**
     * Working copy of the filters; a valid selection list replaces it wholesale, and single edits
     * replace one entry by tag.
     */
    private val appliedFilters = mutableListOf<FilterItem>()

    abstract val navigationToolbar: CoreNavigationToolbar
    abstract fun setUpPagerAdapter(): SingleFragmentPagerAdapter
    abstract val applyButton: Button
    abstract fun onFilterChanged(itemCount: Int)
    abstract fun onSetUpUi(filters: List<FilterItem>)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layout, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Hands goBack to ManualCloseDialog as its close callback, so closing follows the same
        // page-aware path as the toolbar navigation button.
        return ManualCloseDialog(requireContext()) { goBack() }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; MATCH_PARENT on both axes
        // makes the dialog fill the screen.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setWindowAnimations(R.style.DialogAnimation)
    }

    /** Initialize ViewPager, Views, and listeners. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the listeners and observers below, since goBack and the observers read
        // this lateinit adapter.
        fragmentPagerAdapter = setUpPagerAdapter()
        navigationToolbar.onNavigationButtonClicked { goBack() }
        navigationToolbar.onToolbarButtonClicked { resetFilters() }

        applyButton.setOnClickListener {
            // Passes this list instance itself, not a copy.
            dialogViewModel.submitFilters(appliedFilters)
            dismiss()
        }

        setUpViewModels()
    }

    /** Dismisses on the filter page, otherwise asks to return from the choice page. */
    private fun goBack() {
        if (fragmentPagerAdapter.currentPage == FILTER_PAGE) {
            dismiss()
        } else {
            // The page is not changed here; it moves back only when the back-processed event
            // arrives in setUpViewModels.
            filterViewModel.requestSelection()
        }
    }

    /** Implement observers. */
    private fun setUpViewModels() {
        filterViewModel.observeBackProcessed(viewLifecycleOwner, LiveDataEventObserver {
            fragmentPagerAdapter.previousPage()
            navigationToolbar.showToolbarButton(true)
            navigationToolbar.titleText = "Filter"
        })
        filterViewModel.observeSelection(viewLifecycleOwner, LiveDataEventObserver {
            filterElements(it)
        })
        filterViewModel.observeFilterClicked(viewLifecycleOwner, LiveDataEventObserver {
            // Checkbox filters are saved in place on the filter page; any other type opens the
            // choice page, titled with the filter's string resource name, and hides the reset
            // button.
            if (it.type !is FilterType.Checkbox) {
                fragmentPagerAdapter.setPage(FILTER_CHOICE_PAGE)
                navigationToolbar.titleText = getString(it.name)
                navigationToolbar.showToolbarButton(false)
            } else {
                filterElements(it)
            }
        })
        dialogViewModel.observeSelections(viewLifecycleOwner, LiveDataEventObserver {
            setUpUi(it)
        })
    }

    /** Applies the given [FilterItem]s when they pass validation. */
    private fun setUpUi(items: List<FilterItem>) {
        // Applied only when validate returns 0; otherwise nothing changes and appliedFilters keeps
        // its previous contents.
        if (items.validate() == 0) {
            filterViewModel.postFilterSelections(items)
            appliedFilters.apply {
                clear()
                addAll(items)
            }
            onSetUpUi(items)
        }
    }

    /** Save selected filters. */
    private fun filterElements(item: FilterItem) {
        // Precondition: a filter with this tag must already be in appliedFilters, since
        // indexOfFirst returns -1 otherwise and the assignment would throw.
        val index = appliedFilters.indexOfFirst { it.tag == item.tag }
        appliedFilters[index] = item
        // Checkbox changes are not reposted to the filter view model; only the count is
        // recomputed.
        if (item.type !is FilterType.Checkbox) {
            filterViewModel.postFilterSelections(appliedFilters)
        }
        onFilterChangedInternal()
    }

    /** Resets all applied filters. */
    private fun resetFilters() {
        appliedFilters.resetFilters()
        filterViewModel.postFilterSelections(appliedFilters)
        onFilterChangedInternal()
    }

    private fun onFilterChangedInternal() {
        // With no filterable items, onFilterChanged is not called at all.
        filterableItems?.let { filterableItems ->
            val itemCount = filterViewModel.filterElements(filterableItems, appliedFilters).size
            onFilterChanged(itemCount)
        }
    }

    companion object {
        /**
         * Pager indices compared against currentPage: 0 is the filter list, 1 the choice page.
         */
        const val FILTER_PAGE = 0
        const val FILTER_CHOICE_PAGE = 1
    }
}
