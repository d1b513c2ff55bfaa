package com.fentavel.androidcore.func.formatter.time

import com.fentavel.androidcore.func.extensions.minutes
import com.fentavel.androidcore.func.extensions.timeUntil

import java.util.Date

/**
 * Formats the time left until this date, or returns an empty string if it has passed.
 * Up to five minutes it is shown as minutes:seconds, ie "10:30",
 * otherwise as a spelled out duration.
 */
fun Date.formatStartTime(): String  {
    // One now is shared by every branch, so the past check and the remaining time agree.
    val now = Date()

    return when {
        this.before(now) -> ""
        // At five minutes or less this reads like "Starts in 04:30"; printTime(true) counts total
        // minutes.
        TimerUnits(now.timeUntil(this)).milliseconds <= 5L.minutes -> "Starts in ${TimerUnits(now.timeUntil(this)).printTime(true)}"
        else -> "Starts in ${TimerUnits(now.timeUntil(this)).printTimeExtended()}"
    }
}

fun Date.formatEndTime(): String  {
    val now = Date()

    return when {
        this.before(now) -> ""
        TimerUnits(now.timeUntil(this)).milliseconds <= 5L.minutes -> "Ends in ${TimerUnits(now.timeUntil(this)).printTime(true)}"
        else -> "Ends in ${TimerUnits(now.timeUntil(this)).printTimeExtended()}"
    }
}
