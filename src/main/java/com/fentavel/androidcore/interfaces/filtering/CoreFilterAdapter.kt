/*
 * Base RecyclerView adapter that holds the filter rows to show and the callback that subclasses
 * call with a clicked filter and its position.
 */
package com.fentavel.androidcore.interfaces.filtering

import androidx.recyclerview.widget.RecyclerView

import com.fentavel.androidcore.model.refine_options.FilterItem

abstract class CoreFilterAdapter<VH : CoreFilterViewHolder>(
    protected val filters: List<FilterItem>,
    protected val onFilterClicked: (FilterItem, Int) -> Unit
) : RecyclerView.Adapter<VH>()
