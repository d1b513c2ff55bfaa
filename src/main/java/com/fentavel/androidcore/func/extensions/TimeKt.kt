/*
 * Converts between unit counts and milliseconds with TimeUnit, and turns a millisecond span into a
 * relative phrase using timeDisplay, so 3L.minutes.timeSinceText() formats 180000 ms.
 */
@file:JvmName("TimeKt")

package com.fentavel.androidcore.func.extensions

import com.fentavel.androidcore.model.dates.timeDisplay
import java.util.concurrent.TimeUnit

/**
 * Get the current time in millis
 */
fun now() = System.currentTimeMillis()

fun Long.timeSinceText(): String {
    // Any span under 5000 ms, including negative ones, returns early without being formatted.
    if (this < 5L.seconds) return "just now"
    val timeDisplay = this.timeDisplay
    return "$timeDisplay ago"
}

fun Long.timeUntilText(): String {
    val timeDisplay = this.timeDisplay
    return "in $timeDisplay"
}

val Long.days get() = TimeUnit.DAYS.toMillis(this)
val Long.hours get() = TimeUnit.HOURS.toMillis(this)
val Long.minutes get() = TimeUnit.MINUTES.toMillis(this)
val Long.seconds get() = TimeUnit.SECONDS.toMillis(this)
/**
 * Converting back truncates toward zero, so 5399999L.toHours() is 1.
 */
fun Long.toDays() = TimeUnit.MILLISECONDS.toDays(this)
fun Long.toHours() = TimeUnit.MILLISECONDS.toHours(this)
fun Long.toMinutes() = TimeUnit.MILLISECONDS.toMinutes(this)
fun Long.toSeconds() = TimeUnit.MILLISECONDS.toSeconds(this)
