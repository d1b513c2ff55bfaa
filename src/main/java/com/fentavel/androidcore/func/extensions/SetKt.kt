/*
 * Indexing syntax for sets: s[x] = true adds x, s[x] = false removes it, and s[x] tests
 * membership.
 */
package com.fentavel.androidcore.func.extensions

operator fun <T> MutableSet<T>.set(key: T, value: Boolean) {
    if (value) {
        add(key)
    } else {
        remove(key)
    }
}

operator fun <T> Set<T>.get(key: T): Boolean {
    return contains(key)
}
