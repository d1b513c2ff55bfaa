/*
 * Helpers over lists of FilterItem: counting the sort-by entries, keeping the Filterable items
 * that match, clearing responses, and detecting whether any filter has a response. Sort-by entries
 * never count as enabled, because resetting gives them a default response instead of null.
 */
@file:JvmName("FilterKt")

package com.fentavel.androidcore.func.extensions

import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.FilterType
import com.fentavel.androidcore.model.refine_options.Filterable
import com.fentavel.androidcore.model.refine_options.SortByMenuItem

// Returns 0 when exactly one sort-by filter is present, 1 when there are several, 2 when there is none
fun List<FilterItem>.validate(): Int {
    var sort = false
    this.forEach {
        if (it.type is FilterType.SortBy) {
            // Returns at the second sort-by entry without scanning the rest.
            if (sort) return 1
            sort = true
        }
    }
    return if (sort) 0 else 2
}

fun <T : Filterable> List<T>.filterWith(filters: List<FilterItem>): List<T> {
    return this.filter { it.matchesFilters(filters) }
}

fun MutableList<FilterItem>.resetFilters() {
    // Each element is replaced at its own index, so the list keeps its size while it is being
    // iterated.
    this.forEachIndexed { index, filter ->
        this[index] = when (val type = filter.type) {
            is FilterType.SortBy -> filter.copy(response = FilterResponse.SortByResponse(SortByMenuItem(type.default)))
            else -> filter.copy(response = null)
        }
    }
}

fun List<FilterItem>?.hasEnabledFilters(): Boolean {
    // A null list counts as having no enabled filters.
    if (this == null) return false
    return this.any {
        when (it.type) {
            is FilterType.SortBy -> false
            else -> it.response != null
        }
    }
}
