package com.fentavel.androidcore.model.refine_options

sealed class FilterType {

    /**
     * emptyText defaults to null when no text is supplied.
     */
    data class MultiMenu(
        val options: List<FilterOption>, val emptyText: String? = null
    ): FilterType()

    data class SingleMenu(
        val options: List<FilterOption>,
        val emptyText: String? = null
    ): FilterType()

    data class Range(val data: RangeData): FilterType()

    data class SortBy(
        val options: Int, val default: Int
    ): FilterType()

    /**
     * A single shared instance with no settings. The checked state lives in CheckboxResponse.
     */
    object Checkbox: FilterType()

    /**
     * The favorites toggle, likewise without settings; selecting it switches favorites on or off.
     */
    object Favorites: FilterType()
}
