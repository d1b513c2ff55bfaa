/*
 * Empties a MergingLiveData by posting an empty list, asynchronously like any postValue.
 */
package com.fentavel.androidcore.func.liveData

import com.fentavel.androidcore.func.extensions.Mergeable

fun <T : Mergeable> MergingLiveData<T>.clear() {
    postValue(emptyList())
}
