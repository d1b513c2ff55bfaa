/*
 * Filter option for a sort choice, shown through its optional label.
 */
package com.fentavel.androidcore.model.refine_options

/**
 * Sort by menu item.
 */
data class SortByMenuItem(val index: Int, val value: String? = null): FilterOption {
    override fun displayText() = value ?: ""
    /**
     * Matching ignores the label, so items with equal indexes match.
     */
    override fun matches(other: FilterOption) = other is SortByMenuItem && index == other.index
}
