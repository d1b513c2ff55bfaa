package com.fentavel.androidcore.func.extensions

/**
 * Holds the keys and the values of a map as a pair of lists whose positions match each other.
 */
data class SplitMap<T, R>(
        val keys: List<T>,
        val values: List<R>
)
