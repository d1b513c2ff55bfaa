/*
 * Breaks a millisecond duration into day, hour, minute and second parts once, at construction, and
 * renders them in several text layouts. Each part is computed from what remains after the larger
 * parts are subtracted. The print methods only read these fields and the stored milliseconds, so
 * they can be called in any order. Unit words are pluralised by the timePlural extension.
 */
package com.fentavel.androidcore.func.formatter.time

import com.fentavel.androidcore.func.extensions.days
import com.fentavel.androidcore.func.extensions.hours
import com.fentavel.androidcore.func.extensions.minutes
import com.fentavel.androidcore.func.extensions.toDays
import com.fentavel.androidcore.func.extensions.toHours
import com.fentavel.androidcore.func.extensions.toMinutes
import com.fentavel.androidcore.func.extensions.toSeconds

import java.util.Locale
import java.util.concurrent.TimeUnit

class TimerUnits(val milliseconds: Long) {
    val days: Long = milliseconds.toDays()
    /**
     * Hours come from the remainder after whole days, so this field holds only the hours past the
     * last full day.
     */
    val hours: Long = (milliseconds - days.days).toHours()
    val minutes: Long = (milliseconds - days.days - hours.hours).toMinutes()
    val seconds: Long = (milliseconds - days.days - hours.hours - minutes.minutes).toSeconds()

    fun printTimeExtended(): String {
        val builder: StringBuilder = StringBuilder()

        if(days > 0){ builder.append("$days ${"day".timePlural(days)} ") }
        // A nonzero larger unit forces the smaller ones to print even when they are zero, so 1 day
        // and 5 minutes reads "1 day 0 hours 5 minutes ...". Seconds are always printed.
        if(days > 0 || hours > 0){ builder.append("$hours ${"hour".timePlural(hours)} ") }
        if(days > 0 || hours > 0 || minutes > 0){ builder.append("$minutes ${"minute".timePlural(minutes)} ") }
        builder.append("$seconds ${"second".timePlural(seconds)}")

        return builder.toString()
    }

    /**
     * Returns total hours:minutes:seconds, or total minutes:seconds when shortened.
     */
    fun printTime(shortened: Boolean = false): String {
        return if(!shortened) { //returns XX:XX:XX
            // Hours come from the full duration rather than the hours field, so any days fold into
            // the hour count.
            String.format(Locale.US, "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliseconds),
                minutes,
                seconds
            )
        } else {//returns XX:XX
            // Days and hours fold into the minute count. For 3,750,000 ms, TimeUnit gives 62
            // minutes, and with the seconds field at 30 this prints "62:30".
            String.format(Locale.US, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                seconds
            )
        }
    }

    /**
     * Returns XX:XX:XX:XX if days included, otherwise XX:XX:XX
     */
    fun printTimeWithDaysIfAvailable(): String {
        return if(days > 0 ) { //returns XX:XX:XX:XX
            String.format(Locale.US, "%02d:%02d:%02d:%02d",
                // [ days, hours, minutes, seconds ]
                days,
                hours,
                minutes,
                seconds
            )
        } else {// no days
            String.format(Locale.US, "%02d:%02d:%02d",
                // [ hours, minutes, seconds ]
                hours,
                minutes,
                seconds
            )
        }
    }

    fun printWithShortening(): String{
        // More than one day shows only the day count. Exactly one day still adds hours and
        // minutes.
        return if(days > 1) {
            String.format(Locale.US, "%d days", days)
        } else if(days == 1L) {
            String.format(Locale.US, "1d %dhr %dm", hours, minutes)
        } else if(hours > 0) {
            String.format(Locale.US, "%dh %dm", hours, minutes)
        } else if (minutes > 0) {
            String.format(Locale.US, "%dm %ds", minutes, seconds)
        }else {
            val secondsString: String = "second".timePlural(seconds)
            String.format(Locale.US, "%d $secondsString", seconds)
        }
    }
}

fun String.timePlural(quantity: Long): String {
    // Zero and counts above one take the plural, giving "0 seconds", "1 second" and "2 seconds".
    // Negative counts stay singular.
    return if( quantity > 1L || quantity == 0L ) "${this}s" else this
}
