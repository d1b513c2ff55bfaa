/*
 * Shows a list of filters read from a FilterViewModel scoped to the parent fragment, so it shares
 * state with anything else that uses that parent's view model. Once the view exists, it observes
 * the selected filters. On each update it moves any SortBy item into the separate sortBy header
 * and builds a new adapter for the rest through the subclass's onBuildAdapter. Clicks from the
 * header and the list both go to clickFilter.
 */
package com.fentavel.androidcore.interfaces.filtering

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterType

abstract class FilterListFragment(@LayoutRes layout: Int) : Fragment(layout) {
    abstract val filterList: RecyclerView
    abstract val sortBy: View
    abstract val sortBySubtitle: TextView

    /**
     * requireParentFragment throws IllegalStateException when this fragment is not nested inside
     * another fragment.
     */
    private val viewModel: FilterViewModel by viewModels({ requireParentFragment() })

    abstract fun onBuildAdapter(
        items: List<FilterItem>,
        onClick: (filter: FilterItem, position: Int) -> Unit
    ): CoreFilterAdapter<*>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(filterList) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        setUpViewModel()
    }

    private fun setUpViewModel() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // adapter is never set on a dead view.
        viewModel.observeSelectedFilters(viewLifecycleOwner) {
            setUpAdapter(it)
        }
    }

    private fun setUpAdapter(list: List<FilterItem>) {
        val mutableList = list.toMutableList()
        // Only the first SortBy item is handled. It is removed from the adapter's list even when
        // missing resources or a missing response leave the header unfilled.
        list
            .find {
                it.type is FilterType.SortBy
            }?.let { sortByItem ->
                (sortByItem.type as FilterType.SortBy).let { sortByType ->
                    context?.resources?.getStringArray(sortByType.options)?.asList()?.let { options ->
                        sortByItem.response?.asSortBy()?.let { response ->
                            // If the response has a cached value, use that instead of pulling from the options.
                            sortBySubtitle.text = response.selected.value ?: options[response.selected.index]
                            sortBy.setOnClickListener { viewModel.clickFilter(sortByItem) }
                        }
                    }
                }
                mutableList.remove(sortByItem)
            }

        // The row position is dropped; only the filter goes to the view model.
        filterList.adapter = onBuildAdapter(mutableList) { filter, _ ->
            viewModel.clickFilter(filter)
        }
    }
}
