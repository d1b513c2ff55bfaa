/*
 * Shows the editor for one filter picked in a parent screen, either a min/max range pair or a
 * checkable list, and writes each edit back to a view model shared with the parent fragment. When
 * the view model reports a clicked filter, setUpUi picks the range or list layout, fills it from
 * the filter's saved response, and hooks text or selection listeners to submitOptions.
 * submitOptions reads the current widget state, builds a copy of the view model's active filter
 * with a new response, and posts it. Subclasses supply the views and the adapter, which must be
 * ready by the time onViewCreated runs.
 */
package com.fentavel.androidcore.interfaces.filtering

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavel.androidcore.func.extensions.forceDecimal
import com.fentavel.androidcore.func.extensions.gone
import com.fentavel.androidcore.func.extensions.isNotNullOrBlank
import com.fentavel.androidcore.func.extensions.printWithTruncation
import com.fentavel.androidcore.func.extensions.set
import com.fentavel.androidcore.func.extensions.showIf
import com.fentavel.androidcore.func.liveData.LiveDataEventObserver
import com.fentavel.androidcore.interfaces.checkable_menu.CoreCheckableMenuAdapter
import com.fentavel.androidcore.model.menu_item.MenuItem
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterOption
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.FilterType
import com.fentavel.androidcore.model.refine_options.RangeType
import com.fentavel.androidcore.model.refine_options.SortByMenuItem
import com.fentavel.androidcore.view_widget.QuickMaterialEditText
import com.fentavel.androidcore.view_widget.afterTextChanged

/**
 * The fragment that will be visible depending on what side menu item is clicked
 */

abstract class FilterSelectionFragment(layout: Int) : Fragment(layout) {
    /**
     * These abstract views are read from onViewCreated onward, so a subclass must be able to
     * return them once its layout is inflated.
     */
    abstract val rangePicker: View
    abstract val leftTitle: TextView
    abstract val rightTitle: TextView
    abstract val leftText: QuickMaterialEditText
    abstract val rightText: QuickMaterialEditText
    abstract val filterOptionsList: RecyclerView
    abstract val noTags: TextView

    /**
     * Scoped to the parent fragment, so this fragment and its parent share one FilterViewModel,
     * including its activeFilter.
     */
    private val viewModel by viewModels<FilterViewModel>({ requireParentFragment() })
    /**
     * Replaced on every list setup and read by the selection getters, which therefore need a list
     * setup for the current filter to have run first; the range path never sets it.
     */
    private lateinit var adapter: CoreCheckableMenuAdapter<*>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The error icons are removed so the min/max messages show as text only.
        leftText.setErrorIconDrawable(null)
        rightText.setErrorIconDrawable(null)

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed even
        // if the fragment survives.
        setUpViewModel()
    }

    private fun setUpViewModel(){
        with(viewModel) {
            // The event is peeked rather than consumed, so its content stays available to other
            // observers.
            observeFilterClicked(viewLifecycleOwner) {
                setUpUi(it.peekContent())
            }

            // The current state is posted before submitBack is called, so the parent holds the
            // latest values before it handles the request.
            observeSelectionRequest(viewLifecycleOwner, LiveDataEventObserver {
                with(viewModel) {
                    submitOptions()
                    submitBack()
                }
            })
        }
    }

    /**
     * Range filters show the picker and hide the list and empty label; every other type shows the
     * list and leaves the empty label to setUpList.
     */
    private fun setUpUi(filter: FilterItem) {
        if (filter.type is FilterType.Range) {
            rangePicker.visibility = View.VISIBLE
            filterOptionsList.visibility = View.GONE
            setUpRange(filter)
            noTags.gone()
        } else {
            rangePicker.visibility = View.GONE
            filterOptionsList.visibility = View.VISIBLE
            setUpList(filter)
        }
    }

    private fun setUpRange(filter: FilterItem) {
        // Leaves the views untouched when the type is not a Range or carries no data.
        val rangeFilter = (filter.type as? FilterType.Range)?.data ?: return

        with(leftText){
            // When both sides parse, min above max sets an error and skips submitting, e.g. left
            // 50 and right 20. If either side is blank or not a number, the error is cleared and
            // the value submitted, so a single bound is allowed.
            afterTextChanged {
                val leftValue = it.toDoubleOrNull()
                val rightValue = rightText.getText()?.toDoubleOrNull()

                when {
                    leftValue != null && rightValue != null -> {
                        if (leftValue > rightValue) {
                            error = "Min cannot be grater than Max"
                        } else {
                            error = null
                            submitOptions()
                        }
                    }
                    else -> {
                        error = null
                        submitOptions()
                    }
                }
            }
            textHint = getString(rangeFilter.leftHint)
        }

        leftTitle.text = getString(rangeFilter.leftTitle)

        with(rightText){
            // Mirrors the left-side check; equal values pass because only a strictly smaller max
            // is an error.
            afterTextChanged {
                val rightValue = it.toDoubleOrNull()
                val leftValue = leftText.getText()?.toDoubleOrNull()

                when {
                    rightValue != null && leftValue != null -> {
                        if (rightValue < leftValue) {
                            error = "Max cannot be less than Min"
                        } else {
                            error = null
                            submitOptions()
                        }
                    }
                    else -> {
                        error = null
                        submitOptions()
                    }
                }
            }
            textHint = getString(rangeFilter.rightHint)
        }

        rightTitle.text = getString(rangeFilter.rightTitle)

        // Only DOLLAR changes the inputs, forcing decimal entry and a "$" prefix; other range
        // types keep the default input.
        when (rangeFilter.type) {
            RangeType.DOLLAR -> {
                leftText.editText!!.forceDecimal()
                rightText.editText!!.forceDecimal()
                leftText.prefixText = "$"
                rightText.prefixText = "$"
            }
            else -> {
            }
        }

        //set previously selected response values, or clear the fields if there are none
        with(leftText){
            filter.response.let { resp ->
                (resp as? FilterResponse.RangeResponse).run {
                    setText(this?.from?.printWithTruncation() ?: "")
                }
            }
        }
        with(rightText){
            filter.response.let { resp ->
                (resp as? FilterResponse.RangeResponse).run {
                    setText(this?.to?.printWithTruncation() ?: "")
                }
            }
        }
    }

    private fun setUpList(filter: FilterItem) {
        // Range filters are routed away before this point; any other unknown type leaves the list
        // as it was.
        when (val type = filter.type) {
            is FilterType.SortBy -> setUpSortBy(filter, type)
            is FilterType.SingleMenu -> setUpList(filter, type.options, type.emptyText)
            is FilterType.MultiMenu -> setUpList(filter, type.options, type.emptyText)
            else -> {
            }
        }
    }

    private fun setUpSortBy(filter: FilterItem, details: FilterType.SortBy) {
        // The sort labels come from a string array resource whose id is details.options; without a
        // context nothing is built.
        val options = context?.resources
            ?.getStringArray(details.options)?.asList() ?: return
        val items = options.map { MenuItem(it) }
        adapter = getCheckableAdapter(items).apply {
            // Sort order allows one choice, and every change is posted at once.
            setSingleSelection(true)
            onSelectionUpdated { submitOptions() }
        }

        with(filterOptionsList) {
            adapter = this@FilterSelectionFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // Restores the saved choice by marking the stored index of the SortByResponse.
        filter.response?.let { resp ->
            val selections = mutableSetOf<Int>()
            (resp as? FilterResponse.SortByResponse)?.let {
                selections[it.selected.index] = true
                adapter.setSelections(selections)
            }
        }
    }

    private fun setUpList(filter: FilterItem, options: List<FilterOption>, emptyText: String?){
        // Adapter positions follow the order of options, which lets getAdapterSelection turn
        // selected indexes back into FilterOption objects.
        val items = options.map { MenuItem(it.displayText()) }
        adapter = getCheckableAdapter(options.map { MenuItem(it.displayText()) })

        // The empty label is shown only when there are no options to list.
        noTags.showIf(items.isEmpty())

        noTags.text = emptyText

        with(filterOptionsList) {
            adapter = this@FilterSelectionFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // SortBy is sent to setUpSortBy, so here only SingleMenu gets single selection.
        adapter.setSingleSelection(filter.type is FilterType.SingleMenu || filter.type is FilterType.SortBy)
        adapter.onSelectionUpdated { submitOptions() }

        // Saved choices are mapped back to positions with indexOf, which relies on FilterOption
        // equality.
        filter.response?.let { resp ->
            val selections = mutableSetOf<Int>()
            if (resp is FilterResponse.SingleMenuResponse) {
                selections[options.indexOf(resp.choice)] = true
            } else if (resp is FilterResponse.MultiMenuResponse) {
                for (v in resp.choices) {
                    selections[options.indexOf(v)] = true
                }
            }
            adapter.setSelections(selections)
        }
    }

    /**
     * Lets each subclass decide which checkable adapter draws the rows.
     */
    abstract fun getCheckableAdapter(items: List<MenuItem>): CoreCheckableMenuAdapter<*>

    private fun getRangeFilter(): FilterItem? {
        val activeFilter = viewModel.activeFilter ?: return null

        // With either field non-blank, each side is parsed and a side that doesn't parse becomes
        // null, e.g. "10" and "" give from 10.0 and to null. With both blank, the response is
        // cleared.
        return if (leftText.getText().isNotNullOrBlank() || rightText.getText().isNotNullOrBlank()) {
            activeFilter.copy(
                response = FilterResponse.RangeResponse(
                    from = leftText.getText()?.toDoubleOrNull(),
                    to = rightText.getText()?.toDoubleOrNull()
                )
            )
        } else {
            activeFilter.copy(response = null)
        }
    }

    private fun getSelectionFilter(): FilterItem? {
        val activeFilter = viewModel.activeFilter ?: return null

        // For each list type, an empty selection clears the response instead of keeping an older
        // one.
        when (val type = activeFilter.type) {
            is FilterType.SingleMenu -> {
                val item = getSingleSelection(activeFilter)
                return item?.let { activeFilter.copy(response = FilterResponse.SingleMenuResponse(item)) }
                    ?: activeFilter.copy(response = null)
            }
            is FilterType.SortBy -> {
                val item = getSortSelection(activeFilter)
                return item?.let { activeFilter.copy(response = FilterResponse.SortByResponse(item)) }
                    ?: activeFilter.copy(response = null)
            }
            is FilterType.MultiMenu -> {
                val items = getAdapterSelection(activeFilter)
                return items?.let { activeFilter.copy(response = FilterResponse.MultiMenuResponse(items)) }
                    ?: activeFilter.copy(response = null)
            }
            else -> {
                // Returns null for unsupported types, so submitOptions posts nothing.
                return null
            }
        }
    }

    private fun getSortSelection(active: FilterItem): SortByMenuItem? {
        val type = active.type
        if (type !is FilterType.SortBy) return null
        val options = context?.resources
            ?.getStringArray(type.options)?.asList() ?: return null
        // Takes the first selected index and pairs it with its label, read again from the same
        // resource, e.g. index 2 gives SortByMenuItem(2, options[2]).
        return adapter.selectedIndexes
            .firstOrNull()
            ?.let { SortByMenuItem(it, options[it]) }
    }

    private fun getAdapterSelection(active: FilterItem): List<FilterOption>? {
        val choices = mutableListOf<FilterOption>()
        val type = active.type
        when {
            type is FilterType.SingleMenu -> adapter.selectedIndexes.forEach { choices.add(type.options[it]) }
            type is FilterType.MultiMenu -> adapter.selectedIndexes.forEach { choices.add(type.options[it]) }
        }
        // An empty selection becomes null rather than an empty list, so the callers clear the
        // response.
        return if(choices.isEmpty()){
            null
        }else{
            choices
        }
    }

    /**
     * For a single menu, the first selected option is the choice.
     */
    private fun getSingleSelection(active: FilterItem) = getAdapterSelection(active)?.firstOrNull()

    /**
     * Called by the text and selection listeners and on a selection request; nothing is posted
     * when there is no active filter or the type has no matching builder.
     */
    fun submitOptions() {
        val activeFilter = viewModel.activeFilter ?: return
        var submit = when (activeFilter.type) {
            is FilterType.Range -> getRangeFilter()
            is FilterType.SingleMenu, is FilterType.MultiMenu, is FilterType.SortBy -> getSelectionFilter()
            else -> null
        }

        submit?.let { viewModel.postSelection(it) }
    }
}
