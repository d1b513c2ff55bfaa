/*
 * Holds a period whose start and end are each optional, where a null bound leaves that side open.
 * contains checks a Date or epoch-millisecond value against both bounds inclusively.
 * formattedTimerString compares the current time with the bounds and returns a formatted start or
 * end time, or an empty string. The range is built from JSON through getNullableDate and parceled
 * as two serializable values, so null bounds survive the round trip.
 */
package com.fentavel.androidcore.model.dates

import android.os.Parcel
import android.os.Parcelable

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableDate
import com.fentavel.androidcore.func.formatter.time.formatEndTime
import com.fentavel.androidcore.func.formatter.time.formatStartTime

import java.util.Date

import org.json.JSONObject

data class DateRange(
    val start: Date?,
    val end: Date?
) : Parcelable {
    operator fun contains(date: Date): Boolean {
        return this.contains(date.time)
    }

    /**
     * Both bounds are inclusive. With start 1000 and end 2000, both 1000 and 2000 are inside and
     * 2001 is not. A range with both bounds null contains every value.
     */
    operator fun contains(date: Long): Boolean {
        return (start == null || date >= start.time)
                && (end == null || date <= end.time)
    }
    
    fun formattedTimerString(): String {
        // A single Date() captures now once, so both checks use the same instant.
        return with(Date()) {
            when {
                // the range has not started yet
                start != null && before(start) -> start.formatStartTime()

                // the range has started but not ended yet
                end != null && before(end) -> end.formatEndTime()

                else -> ""
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null is written as-is, and createFromParcel reads start before end to match this order.
        parcel.writeSerializable(start)
        parcel.writeSerializable(end)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        private enum class Keys(override val value: String) : JsonKey {
            START("start"),
            END("end")
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<DateRange> {
            override fun createFromParcel(parcel: Parcel): DateRange {
                return DateRange(
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                )
            }

            override fun newArray(size: Int): Array<DateRange?> {
                return arrayOfNulls(size)
            }
        }
        
        fun from(json: JSONObject): DateRange {
            return DateRange(
                start = json.getNullableDate(Keys.START),
                end = json.getNullableDate(Keys.END),
            )
        }
    }
}
