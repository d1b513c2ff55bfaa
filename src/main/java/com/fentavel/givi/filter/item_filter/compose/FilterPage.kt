/*
 * Enum with two values, List and Selection, for tracking which page shows.
 */
package com.fentavel.givi.filter.item_filter.compose

enum class FilterPage {
    List,
    Selection
}
