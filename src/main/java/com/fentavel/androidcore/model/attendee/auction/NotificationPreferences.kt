/*
 * Converts notification channel flags to and from a JSON array of integer codes: 1 for email, 2
 * for phone and 4 for push.
 */
package com.fentavel.androidcore.model.attendee.auction

import android.os.Parcelable

import java.io.Serializable

import kotlinx.parcelize.Parcelize

import org.json.JSONArray

@Parcelize
data class NotificationPreferences(
    val email: Boolean = false,
    val phone: Boolean = false,
    val push: Boolean = false
) : Serializable, Parcelable {

    /**
     * Codes are written in ascending order: email and push on gives [1,4], and all flags off gives
     * an empty array.
     */
    fun toJsonArray() =
        JSONArray().apply {
            if (email) {
                put(1)
            }
            if (phone) {
                put(2)
            }
            if (push) {
                put(4)
            }
        }

    companion object {
        fun from(array: JSONArray): NotificationPreferences {
            // Entries that are not Int, such as a String "1" or a Long, are dropped, so they never
            // turn on a channel.
            val preferenceIntegers =
                (0 until array.length())
                    .map { array[it] }
                    .filterIsInstance<Int>()

            // Each flag checks only for its own code, so a combined value like 5 is not split into
            // 1 and 4.
            return NotificationPreferences(
                email = preferenceIntegers.contains(1),
                phone = preferenceIntegers.contains(2),
                push = preferenceIntegers.contains(4)
            )
        }
    }
}
