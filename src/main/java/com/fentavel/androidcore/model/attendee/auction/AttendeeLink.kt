/*
 * Holds a small parcelable reference to an attendee, built from JSON by from or given fixed values
 * by default. Instances can be searched by free text across the id, bidder number and name. from
 * reads its fields through the private Keys names and turns blank first or last names into null.
 */
package com.fentavel.androidcore.model.attendee.auction

import android.os.Parcelable

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableString
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.nullIfBlank
import com.fentavel.androidcore.model.contact.Name

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.json.JSONObject

/**
 * Light reference to an attendee.
 */
@Parcelize
data class AttendeeLink(
    val id: Long,
    val bidderNumber: Int,
    val bidderName: Name
) : Parcelable {
    /**
     * Left out of the parcel and computed again from bidderName whenever the constructor runs, so
     * it always follows the name; a null fullName gives "Open Ticket".
     */
    @IgnoredOnParcel
    val name = bidderName.fullName ?: "Open Ticket"

    /**
     * Matches substrings: the text "12" matches an id of 312 or a bidder number of 120, and an
     * empty query matches every link.
     */
    fun contains(text: String) =
        if (text.isEmpty()) {
            true
        } else {
            id.toString().contains(text) ||
                    bidderNumber.toString().contains(text) ||
                    bidderName.contains(text)
        }

    companion object {
        fun from(json: JSONObject) =
            AttendeeLink(
                id = json.getSafeLong(Keys.ID),
                bidderNumber = json.getSafeInt(Keys.BIDDER_NUMBER),
                bidderName = Name(
                    first = json.getNullableString(Keys.FIRST_NAME).nullIfBlank(),
                    last = json.getNullableString(Keys.LAST_NAME).nullIfBlank()
                )
            )

        fun default(
            id: Long = 1L,
            bidderNumber: Int = 1,
            bidderName: Name = Name()
        ) = AttendeeLink(id, bidderNumber, bidderName)
    }

    /**
     * JSON field names that from reads, exposed through JsonKey.value.
     */
    private enum class Keys(override val value: String) : JsonKey {
        ID("id"),
        BIDDER_NUMBER("bidderNumber"),
        FIRST_NAME("firstName"),
        LAST_NAME("lastName")
    }
}
