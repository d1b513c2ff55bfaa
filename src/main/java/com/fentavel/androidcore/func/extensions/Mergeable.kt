package com.fentavel.androidcore.func.extensions

/**
 * Interface which provides a method for checking mergeability with another mergeable object.
 */
interface Mergeable {
    /**
     * Implementations define the merge rule; nothing here makes it symmetric.
     */
    fun canMergeWith(other: Mergeable): Boolean
}
