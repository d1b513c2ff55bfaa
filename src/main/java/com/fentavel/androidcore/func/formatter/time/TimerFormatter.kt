package com.fentavel.androidcore.func.formatter.time

import com.fentavel.androidcore.func.extensions.getMinutes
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
        TimerUnits(timeUntil(now, this)).milliseconds <= 5L.getMinutes() -> "Starts in ${TimerUnits(timeUntil(now, this)).printTime(true)}"
        else -> "Starts in ${TimerUnits(timeUntil(now, this)).printTimeExtended()}"
    }
}

fun Date.formatEndTime(): String  {
    val now = Date()

    return when {
        this.before(now) -> ""
        TimerUnits(timeUntil(now, this)).milliseconds <= 5L.getMinutes() -> "Ends in ${TimerUnits(timeUntil(now, this)).printTime(true)}"
        else -> "Ends in ${TimerUnits(timeUntil(now, this)).printTimeExtended()}"
    }
}
