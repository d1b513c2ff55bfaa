/*
 * Date helpers for the gap between two instants, for ISO-8601 parsing and for formatting in the US
 * locale, each building a new SimpleDateFormat per call.
 */
@file:JvmName("DateKt")

package com.fentavel.androidcore.func.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Absolute milliseconds, so the order of the two dates does not matter.
 */
fun Date.timeUntil(other: Date): Long = abs(time - other.time)

fun String.toIso8601(): Date? {
    // The offset is read in the form -0500, and any text that parse rejects yields null.
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
    return try {
        formatter.parse(this)
    } catch (e: Exception) {
        null
    }
}

fun Date.print(
    format: String = "MM/dd/yyyy hh:mma (z)",
    timeZone: String? = null
): String = SimpleDateFormat(format, Locale.US)
    .apply { if (timeZone != null) setTimeZone(TimeZone.getTimeZone(timeZone)) }
    .format(this)

fun Date.getUtcOffset(): String = SimpleDateFormat("Z", Locale.US)
    .format(this)
