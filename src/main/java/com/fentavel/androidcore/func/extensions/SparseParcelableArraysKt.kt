/*
 * Copies the entries into a new ParcelableLongSparseArray so they can be parceled, and loadArray
 * rebuilds an equal array.
 */
package com.fentavel.androidcore.func.extensions

import androidx.collection.LongSparseArray

fun <T> LongSparseArray<T>.saveToParcel(): ParcelableLongSparseArray<T> {
    val parcelableSparseArray = ParcelableLongSparseArray<T>()
    parcelableSparseArray.saveArray(this)
    return parcelableSparseArray
}
