package com.fentavel.androidcore.func.extensions

import androidx.collection.SparseArrayCompat

/**
 * Gets a list containing each of the values of type [T] in the SparseArrayCompat. As the
 * array is naturally ordered by keys, this method also orders the list.
 */
fun <T> SparseArrayCompat<T>.getList(): List<T> {
    return if (isEmpty()) {
        listOf()
    } else {
        // Keys are sorted, so the last key is the largest. Missing keys become nulls and negative
        // keys are dropped: keys {0, 3} give four items.
        val maxKey = keyAt(size() - 1)
        val list = mutableListOf<T>()

        for (i in 0..maxKey) {
            list.add(get(i) as T)
        }

        list
    }
}

/**
 * Adds the values of type [T] from the given [list] into this SparseArrayCompat. The [list] indices
 * will be used as SparseArray keys.
 */
fun <T> SparseArrayCompat<T>.addList(list: List<T>) {
    for ((i, value) in list.withIndex()) {
        // Nulls are not stored, so gaps left by getList stay gaps.
        if (value != null)
            put(i, value)
    }
}
