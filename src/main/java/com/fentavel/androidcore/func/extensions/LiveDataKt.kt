/*
 * Derives LiveData through MediatorLiveData: filterWith republishes a transformed list,
 * combineWith mirrors whichever source emitted last, and orCombine ORs the latest values of two
 * boolean sources.
 */
package com.fentavel.androidcore.func.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

/**
 * Null source values are dropped, so the result keeps its last filtered list.
 */
fun <T> LiveData<List<T>>.filterWith(filter: (List<T>) -> List<T>): MutableLiveData<List<T>> = MediatorLiveData<List<T>>().apply {
    addSource(this@filterWith) {
        if (it != null) {
            value = filter(it)
        }
    }
}

/**
 * The most recent emission from either source wins; if this emits 1 and then other emits 2, the
 * result holds 2.
 */
fun <T> LiveData<T>.combineWith(other: LiveData<T>): LiveData<T> = MediatorLiveData<T>().apply {
    addSource(this@combineWith) {
        if (it != null) {
            value = it
        }
    }
    addSource(other) {
        if (it != null) {
            value = it
        }
    }
}

fun LiveData<Boolean>.orCombineWith(other: LiveData<Boolean>): LiveData<Boolean> = orCombine(this, other)

fun orCombine(a: LiveData<Boolean>, b: LiveData<Boolean>): LiveData<Boolean> {
    return MediatorLiveData<Boolean>().apply {
        // Both start false, so until b emits, the result simply equals a's value.
        var lastA = false
        var lastB = false

        // Emits the OR of the latest values seen from both sources
        fun update() {
            value = lastA || lastB
        }

        addSource(a) {
            lastA = it
            update()
        }
        addSource(b) {
            lastB = it
            update()
        }
    }
}
