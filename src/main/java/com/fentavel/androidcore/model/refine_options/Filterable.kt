/*
 * Items pass a filter list only when each filter matches, sort-by filters always passing.
 */
package com.fentavel.androidcore.model.refine_options

interface Filterable {

    fun matchesFilter(filter: FilterItem): Boolean

    fun matchesFilters(filters: List<FilterItem>): Boolean {
        return filters.all { matchesFilter(it) || it.type is FilterType.SortBy }
    }
}
