/*
 * Collection helpers for lists, maps and androidx LongSparseArray, covering copying, JSON
 * conversion, keyed maps, merging and filtering. The sparse-array helpers walk entries by position
 * from 0 to size() through keyAt and valueAt. Several of them are built on the forEach extension
 * defined here.
 */
@file:JvmName("CollectionKt")

package com.fentavel.androidcore.func.extensions

import androidx.collection.LongSparseArray
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Replaces the contents in place, so code holding this list instance sees the new items.
 */
fun <T> MutableList<T>.setItems(list: List<T>) {
    clear()
    addAll(list)
}

fun <T> List<T>.nullIfEmpty(): List<T>? = if (isEmpty()) null else this

fun <T> List<T>.toArrayList(): ArrayList<T> = ArrayList(this)

fun <T> List<T>.toJsonArray(): JSONArray = JSONArray(this)

@Throws(JSONException::class)
fun <T> List<T>.toJsonObject(keyFunction: (T) -> String, valueFunction: (T) -> Any?): JSONObject {
    val jsonObject = JSONObject()
    // A repeated key overwrites the earlier value, so the last item with that key wins.
    forEach { t -> jsonObject.put(keyFunction(t), valueFunction(t)) }
    return jsonObject
}

/**
 * Each item keeps its position but is swapped for the first unused element of other it can merge
 * with, and leftovers of other are appended. For example, [a, b] merged with [b', c], where b
 * matches b', gives [a, b', c].
 */
fun <T : Mergeable> List<T>.mergeWith(other: List<T>): List<T> {
    val output = ArrayList<T>()
    val mergeList = other.toMutableList()
    forEach { item ->
        val indexOfMatch = mergeList.indexOfFirst { other ->
            item.canMergeWith(other)
        }
        if (indexOfMatch != -1) {
            // Removing the match ensures each element of other replaces at most one item.
            output.add(mergeList.removeAt(indexOfMatch))
        } else {
            output.add(item)
        }
    }
    output.addAll(mergeList)
    return output
}

/**
 * Throws on an empty list, because lastIndex is then -1.
 */
fun <T> MutableList<T>.removeLast(): T = removeAt(lastIndex)

fun <T> LongSparseArray<T>.filter(filter: (Long, T) -> Boolean): LongSparseArray<T> {
    val array = LongSparseArray<T>()
    for (i in 0 until size()) {
        val key = keyAt(i)
        val value = valueAt(i)
        // Null values are dropped before the filter ever sees them.
        if (value != null && filter(key, value)) {
            array.put(key, value)
        }
    }
    return array
}

fun <T, R> LongSparseArray<T>.mapNotNull(transform: (Long, T) -> R?): List<R> {
    val list = ArrayList<R>()
    forEach { key, value ->
        if (value != null) {
            val result = transform(key, value)
            if (result != null) {
                list.add(result)
            }
        }
    }
    return list
}

fun <T> LongSparseArray<T>.forEach(function: (Long, T) -> Unit) {
    for (i in 0 until size()) {
        function(keyAt(i), valueAt(i))
    }
}

fun <T, R> List<R>.toMap(keyTransformation: (R) -> T): Map<T, R> {
    val map = LinkedHashMap<T, R>()
    // For a duplicate key the last item wins, but the key keeps the place where it first appeared.
    forEach { item -> map[keyTransformation(item)] = item }
    return map
}

fun <T, R> List<R>.toMapIndexed(keyTransformation: (Int, R) -> T): Map<T, R> {
    val map = LinkedHashMap<T, R>()
    forEachIndexed { index, item -> map[keyTransformation(index, item)] = item }
    return map
}

fun <T, R> Map<T, R>.split(): SplitMap<T, R> {
    val keys = ArrayList<T>()
    val values = ArrayList<R>()
    // Keys and values stay index-aligned, both following the map's iteration order.
    for ((key, value) in this) {
        keys.add(key)
        values.add(value)
    }
    return SplitMap(keys, values)
}

fun <T> List<T>?.sizeOrZero(): Int = this?.size ?: 0

fun <T> LongSparseArray<T>.count(condition: (T) -> Boolean): Int {
    var count = 0
    forEach { _, value ->
        if (condition(value)) {
            count++
        }
    }
    return count
}

fun <T> longSparseArrayOf(): LongSparseArray<T> = LongSparseArray()

/**
 * A later pair with the same key overwrites an earlier one.
 */
fun <T> longSparseArrayOf(vararg elements: Pair<Long, T>): LongSparseArray<T> {
    val array = LongSparseArray<T>()
    for (pair in elements) {
        array.put(pair.first, pair.second)
    }
    return array
}

/**
 * Compares every pair with ==, so the cost grows with the product of both sizes, and an empty list
 * on either side gives false.
 */
fun <T> List<T>.containsAny(other: List<T>): Boolean {
    for (item in this) {
        for (otherItem in other) {
            if (item == otherItem) return true
        }
    }
    return false
}

fun <T> List<T>.containsCondition(condition: (T) -> Boolean): Boolean {
    for (item in this) {
        if (condition(item)) return true
    }
    return false
}

fun <T> LongSparseArray<T>.toList(): List<T> {
    val list = ArrayList<T>()
    forEach { _, value -> list.add(value) }
    return list
}

fun <T> List<T>.replace(element: T, predicate: (T) -> Boolean): List<T> {
    val index = indexOfFirst(predicate)
    // Only the first match is replaced, and only in a copy; with no match the receiver itself is
    // returned.
    if (index == -1) return this
    return toMutableList().apply { set(index, element) }
}
