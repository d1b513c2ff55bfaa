/*
 * Contract for a filter choice: its display text, and how it matches another option.
 */
package com.fentavel.androidcore.model.refine_options

interface FilterOption {
    fun displayText(): String
    fun matches(other: FilterOption): Boolean
}
