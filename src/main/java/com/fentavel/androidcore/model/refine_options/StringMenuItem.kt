/*
 * Filter option whose text serves as both its label and its matching key.
 */
package com.fentavel.androidcore.model.refine_options

/**
 * String menu item.
 */
data class StringMenuItem(val value: String) : FilterOption {
    override fun displayText() = value
    override fun matches(other: FilterOption) = other is StringMenuItem && value == other.value
}
