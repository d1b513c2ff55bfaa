/*
 * Holds a card expiry as a two-digit month and year and converts it between slash and four-digit
 * text, a Date, and JSON. Parsers fall back to Expiration(0, 0) on malformed input, and isExpired
 * builds on getAsDate.
 */
package com.fentavel.androidcore.model.payments

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Parcelize
data class Expiration(
    val month: Int = 0,
    val year: Int = 0
) : Parcelable {
    companion object {
        /**
         * Splits on "/", so "3/27" gives (3, 27), while a wrong part count or a non-numeric part
         * gives (0, 0).
         */
        fun fromString(value: String): Expiration {
            val elements = value.split("/")
            if (elements.size != 2) {
                return Expiration()
            }
            val month = elements[0].toIntOrNull() ?: return Expiration()
            val year = elements[1].toIntOrNull() ?: return Expiration()
            return Expiration(month, year)
        }

        /**
         * Reads month then year from fixed positions, so "0327" gives (3, 27).
         */
        fun fromStringNoSlash(value: String): Expiration {
            if (value.length != 4) {
                return Expiration()
            }
            val elements = value.chunked(2)
            if (elements.size != 2) {
                return Expiration()
            }
            val month = elements[0].toIntOrNull() ?: return Expiration()
            val year = elements[1].toIntOrNull() ?: return Expiration()
            return Expiration(month, year)
        }
    }

    fun getAsString(): String {
        return "%02d/%02d".format(month, year)
    }

    fun getAsDate(): Date {
        val format = SimpleDateFormat("MM/yy", Locale.US)
        // Uses the first day of the month after the expiry month.
        val dateString = String.format(Locale.US, "%d/%d", month + 1, year)
        return format.parse(dateString) ?: Date()
    }

    fun isExpired(): Boolean {
        return Date().after(getAsDate())
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("month", month.toString())
            // Adds a "20" century prefix, so year 7 is sent as "2007".
            put("year", "20%02d".format(year))
        }
    }
}
