/*
 * Pairs a Dedication with the user's reply and an optional notification recipient and message, and
 * flattens them into one JSON object for sending.
 */
package com.fentavel.androidcore.model.dedication

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DedicationResponse(
        val dedication : Dedication,
        val userResponse : String,
        val notificationRecipient : String?,
        val notificationMessage : String?,
) : Parcelable{
    fun toJson(): JSONObject {
        return JSONObject().apply {
            // The nested dedication is written flat as its text alone, under "dedicationText", not
            // as a nested object.
            put("dedicationText", dedication.text)
            put("userResponse", userResponse)
            // With org.json, putting a null value removes the key, so a null recipient or message
            // is left out of the JSON entirely.
            put("notificationRecipient", notificationRecipient)
            put("notificationMessage", notificationMessage)
        }
    }
}
