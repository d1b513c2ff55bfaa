/*
 * Formats a TimerUnits countdown into short auction labels, in three variants that differ in which
 * units they show. Each returns the first matching branch of a when, so branch order decides the
 * format. The first two switch to mm:ss at or below a millisecond threshold, five minutes by
 * default.
 */
@file:JvmName("TimerUnitsKt")

package com.fentavel.givi.func.extension

import com.fentavel.androidcore.func.formatter.time.TimerUnits
import com.fentavel.androidcore.func.formatter.time.timePlural
import java.util.Locale

@JvmOverloads
fun TimerUnits.auctionTickerPrint(threshold: Long = 5 * 60 * 1000): String {
    return when {
        // With the default 300000 ms, any time up to five minutes takes mm:ss before days or hours
        // are checked.
        milliseconds <= threshold -> "%02d:%02d".format(Locale.US, minutes, seconds)

        days > 0 -> "%dd %dh %dm".format(Locale.US, days, hours, minutes)

        hours > 0 -> "%dh %dm %ds".format(Locale.US, hours, minutes, seconds)

        minutes > 0 -> "%dm %ds".format(Locale.US, minutes, seconds)

        else -> "%02d:%02d".format(Locale.US, minutes, seconds)
    }
}

@JvmOverloads
fun TimerUnits.auctionCategoryTabPrint(threshold: Long = 5 * 60 * 1000): String {
    return when {
        milliseconds <= threshold -> "%02d:%02d".format(Locale.US, minutes, seconds)

        days > 0 -> "%d day".format(Locale.US, days).timePlural(days)

        hours > 0 -> "%dh %dm".format(Locale.US, hours, minutes)

        // Reached only when a custom threshold is under five minutes; fewer minutes fall through
        // to mm:ss.
        minutes >= 5 -> "%dm".format(Locale.US, minutes).timePlural(minutes)

        else -> "%02d:%02d".format(Locale.US, minutes, seconds)
    }
}

fun TimerUnits.newAuctionTickerPrint(threshold: Long = 5 * 60 * 1000): String {
    return when {
        // More than four days shows only the day count, passed through timePlural.
        days > 4 -> "%d day".format(Locale.US, days).timePlural(days)

        days > 0 -> "%dd %dh %dm".format(Locale.US, days, hours, minutes)

        hours > 0 -> "%dh %dm".format(Locale.US, hours, minutes)

        minutes > threshold -> "%dm %ds".format(Locale.US, minutes, seconds)

        else -> "%02d:%02d".format(Locale.US, minutes, seconds)
    }
}
