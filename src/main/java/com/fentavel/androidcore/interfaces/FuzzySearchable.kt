package com.fentavel.androidcore.interfaces

/** Any class that can be put through the [fuzzyFilter] method */
interface FuzzySearchable {
    /**
     * Returning true keeps the item in fuzzyFilter results.
     */
    fun matchesTerm(search: String): Boolean
}
