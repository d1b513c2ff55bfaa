/*
 * Turns a Long into a TimeDisplay showing only its largest nonzero unit, checked in the order
 * days, hours, minutes, seconds. The unit word is singular when the count is exactly 1.
 */
package com.fentavel.androidcore.model.dates

import com.fentavel.androidcore.func.extensions.toDays
import com.fentavel.androidcore.func.extensions.toHours
import com.fentavel.androidcore.func.extensions.toMinutes
import com.fentavel.androidcore.func.extensions.toSeconds

val Long.timeDisplay: TimeDisplay
    get() {
        val days = this.toDays()
        val hours = this.toHours()
        val minutes = this.toMinutes()
        val seconds = this.toSeconds()

        // The first unit above zero wins, so a value giving 2 days shows "2 days" whatever hours
        // it also gives.
        if (days > 0L) {
            return TimeDisplay(days, if (days == 1L) "day" else "days")
        } else if (hours > 0L) {
            return TimeDisplay(hours, if (hours == 1L) "hour" else "hours")
        } else if (minutes > 0L) {
            return TimeDisplay(minutes, if (minutes == 1L) "minute" else "minutes")
        } else if (seconds > 0L) {
            return TimeDisplay(seconds, if (seconds == 1L) "second" else "seconds")
        }

        // Reached when no unit is above zero; toString then yields "0 " with a trailing space.
        return TimeDisplay(0, "")
    }
