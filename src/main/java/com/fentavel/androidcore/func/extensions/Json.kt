/*
 * Reads typed values out of org.json objects and arrays without throwing, returning either a
 * caller-chosen default ("Safe" variants) or null ("Nullable" variants) when a key is missing,
 * holds JSON null or has the wrong type. Every JsonKey overload only unwraps key.value and
 * delegates to the String-key version, so behaviour changes belong in the String versions. Date
 * readers go through the string readers and then toIso8601. The array helpers turn JSONArray
 * contents into Kotlin lists by type-checking each element, and buildJson and flattenAndPut
 * assemble objects.
 */
@file:JvmName("JsonKt")

package com.fentavel.androidcore.func.extensions

import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.getSafeString(key: JsonKey, defaultValue: String = ""): String {
    return getSafeString(key.value, defaultValue)
}

@JvmOverloads
fun JSONObject.getSafeString(key: String, defaultValue: String = ""): String {
    // isNull is true both for an absent key and for JSONObject.NULL, so both yield defaultValue; a
    // non-string value such as the number 5 comes back in string form as "5".
    return if (isNull(key)) defaultValue else optString(key, defaultValue)
}

fun JSONObject.getNullableString(key: JsonKey): String? {
    return getNullableString(key.value)
}

/**
 * Unlike getSafeString, a value that is not already a String, such as a number, gives null rather
 * than its string form.
 */
fun JSONObject.getNullableString(key: String): String? = when {
    isNull(key) -> null
    else -> opt(key) as? String
}

fun JSONObject.getSafeInt(key: JsonKey, defaultValue: Int = 0): Int {
    return getSafeInt(key.value, defaultValue)
}

@JvmOverloads
fun JSONObject.getSafeInt(key: String, defaultValue: Int = 0): Int {
    return optInt(key, defaultValue)
}

fun JSONObject.getNullableInt(key: JsonKey): Int? {
    return getNullableInt(key.value)
}

/**
 * A non-Int Number is truncated by toInt, so 3.9 gives 3, but the String "3.9" fails toIntOrNull
 * and gives null; a missing key, JSONObject.NULL or any other type also gives null.
 */
fun JSONObject.getNullableInt(key: String): Int? {
    var returnValue: Int? = null
    val value = opt(key)
    if (value is Int) {
        returnValue = value
    } else if (value is Number) {
        returnValue = value.toInt()
    } else if (value is String) {
        returnValue = value.toIntOrNull()
    }
    return returnValue
}

fun JSONObject.getSafeLong(key: JsonKey, defaultValue: Long = 0L): Long {
    return getSafeLong(key.value, defaultValue)
}

@JvmOverloads
fun JSONObject.getSafeLong(key: String, defaultValue: Long = 0L): Long {
    return optLong(key, defaultValue)
}

fun JSONObject.getNullableLong(key: JsonKey): Long? {
    return getNullableLong(key.value)
}

/**
 * Same rules as getNullableInt: numbers are truncated by toLong and strings must parse as a whole
 * Long.
 */
fun JSONObject.getNullableLong(key: String): Long? {
    var returnValue: Long? = null
    val value = opt(key)
    if (value is Long) {
        returnValue = value
    } else if (value is Number) {
        returnValue = value.toLong()
    } else if (value is String) {
        returnValue = value.toLongOrNull()
    }
    return returnValue
}

fun JSONObject.getSafeDouble(key: JsonKey, defaultValue: Double = 0.0): Double {
    return getSafeDouble(key.value, defaultValue)
}

@JvmOverloads
fun JSONObject.getSafeDouble(key: String, defaultValue: Double = 0.0): Double {
    return optDouble(key, defaultValue)
}

fun JSONObject.getNullableDouble(key: JsonKey): Double? {
    return getNullableDouble(key.value)
}

fun JSONObject.getNullableDouble(key: String): Double? {
    var returnValue: Double? = null
    val value = opt(key)
    if (value is Double) {
        returnValue = value
    } else if (value is Number) {
        returnValue = value.toDouble()
    } else if (value is String) {
        returnValue = value.toDoubleOrNull()
    }
    return returnValue
}

fun JSONObject.getSafeBoolean(key: JsonKey, defaultValue: Boolean = false): Boolean {
    return getSafeBoolean(key.value, defaultValue)
}

@JvmOverloads
fun JSONObject.getSafeBoolean(key: String, defaultValue: Boolean = false): Boolean {
    return optBoolean(key, defaultValue)
}

// get a Boolean, but look for an Int or String that equals 1
fun JSONObject.getSafeBooleanInt(key: JsonKey, defaultValue: Boolean = false): Boolean {
    return getSafeBooleanInt(key.value, defaultValue)
}

// get a Boolean, but look for an Int or String that equals 1
fun JSONObject.getSafeBooleanInt(key: String, defaultValue: Boolean = false): Boolean {
    // Only a Boolean, an Int equal to 1 or the exact string "1" give true; Int 2 or the string
    // "true" give false. A Long 1, JSONObject.NULL or any other type falls to defaultValue, as
    // does a missing key, where opt returns null.
    val value = opt(key)
    val returnValue = when (value) {
        is Boolean -> value
        is Int -> value == 1
        is String -> value == "1"
        null -> defaultValue
        else -> defaultValue
    }
    return returnValue
}

fun JSONObject.getSafeJsonArray(key: JsonKey, defaultValue: JSONArray = JSONArray()): JSONArray {
    return getSafeJsonArray(key.value, defaultValue)
}

@JvmOverloads
fun JSONObject.getSafeJsonArray(key: String, defaultValue: JSONArray = JSONArray()): JSONArray {
    return optJSONArray(key) ?: defaultValue
}

fun JSONObject.getNullableJsonArray(key: JsonKey): JSONArray? {
    return getNullableJsonArray(key.value)
}

fun JSONObject.getNullableJsonArray(key: String): JSONArray? {
    return optJSONArray(key)
}

@JvmOverloads
fun JSONArray.getSafeJsonObject(index: Int, defaultValue: JSONObject = JSONObject()): JSONObject {
    return optJSONObject(index) ?: defaultValue
}

fun JSONArray.getNullableJsonObject(index: Int): JSONObject? {
    return optJSONObject(index)
}

fun JSONObject.getSafeJsonObject(key: JsonKey, defaultValue: JSONObject = JSONObject()): JSONObject {
    return getSafeJsonObject(key.value, defaultValue)
}

@JvmOverloads
fun JSONObject.getSafeJsonObject(key: String, defaultValue: JSONObject = JSONObject()): JSONObject {
    return optJSONObject(key) ?: defaultValue
}

fun JSONObject.getNullableJsonObject(key: JsonKey): JSONObject? {
    return getNullableJsonObject(key.value)
}

fun JSONObject.getNullableJsonObject(key: String): JSONObject? {
    return optJSONObject(key)
}

fun JSONObject.getSafeDate(key: JsonKey, defaultValue: Date = Date()): Date {
    return getSafeDate(key.value, defaultValue)
}

@JvmOverloads
fun JSONObject.getSafeDate(key: String, defaultValue: Date = Date()): Date {
    // A missing or null key passes the empty string to toIso8601, and defaultValue is used
    // whenever that returns null. The default Date() is created on each call, so it holds the time
    // of the call.
    return getSafeString(key).toIso8601() ?: defaultValue
}

fun JSONObject.getNullableDate(key: JsonKey): Date? {
    return getNullableDate(key.value)
}

fun JSONObject.getNullableDate(key: String): Date? {
    // A value that is not a JSON string gives null before any parsing is tried.
    return getNullableString(key)?.toIso8601()
}

fun JSONObject.getNullableAny(key: JsonKey): Any? {
    return getNullableAny(key.value)
}

fun JSONObject.getNullableAny(key: String): Any? {
    return when {
        // Maps JSONObject.NULL to Kotlin null so callers never see the sentinel object.
        isNull(key) -> null
        else -> opt(key)
    }
}

inline fun <T> JSONArray.mapJson(transformation: JSONObject.() -> T): List<T> {
    return List(length()) { index ->
        val obj: JSONObject = getSafeJsonObject(index)
        transformation(obj)
    }
}

inline fun <reified T, R> JSONArray.map(transformation: T.() -> R): List<R> {
    val list = ArrayList<R>()
    // T is reified so that the is-check works at runtime; elements of any other type are skipped,
    // so the list can be shorter than the array.
    for (index in 0 until length()) {
        val rawVal = get(index)
        if (rawVal is T) {
            list.add(rawVal.transformation())
        }
    }
    return list
}

inline fun <reified T, R> JSONArray.mapNotNull(transformation: T.() -> R?): List<R> {
    // Drops both elements that are not T and transformations that return null.
    return List(length()) { index ->
        val rawVal = get(index)
        (rawVal as? T)?.run { transformation() }
    }.filterNotNull()
}

/**
 * NOTE: cannot guarantee casting of items in list!
 */
inline fun <reified T> JSONArray.getAsListOf(): List<T> {
    return List(length()) { index ->
        get(index) as? T
    }.filterNotNull()
}

fun JSONObject.isEmpty(): Boolean {
    // The elvis operator binds tighter than ==, so this reads as (names()?.length() ?: 0) == 0,
    // and names() giving null counts as empty.
    return names()?.length() ?: 0 == 0
}

inline fun JSONObject.isNotEmpty(): Boolean {
    return isEmpty().not()
}

/**
 * Put one JSONObject into another.
 */
fun JSONObject.flattenAndPut(json: JSONObject) {
    // Keys present in both objects end up with json's value; nested objects are stored as single
    // values under their key, not merged into the receiver.
    json.keys().forEach { key ->
        put(key, json.get(key))
    }
}

fun buildJson(buildFunction: org.json.JSONObject.() -> Unit): JSONObject {
    // The block runs with this new object as its receiver, and the same instance is returned once
    // the block finishes.
    val json = JSONObject()
    buildFunction(json)
    return json
}
