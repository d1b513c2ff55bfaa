/*
 * Holds one participant's contact and custom-field answers as a Parcelable. toJson flattens the
 * contact into firstName, lastName, email and phone, and any missing part becomes an empty string.
 * Custom fields become an array of their asParameter values, with null values dropped.
 */
package com.fentavel.androidcore.model.auction.registration

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.toJsonArray
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.custom_field.CustomField
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class AuctionRegistrationParticipantResponse(
    val contact: Contact?,
    val fields: List<CustomField>?
) : Parcelable {

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("firstName", contact?.name?.first ?: "")
            put("lastName", contact?.name?.last ?: "")
            put("email", contact?.email ?: "")
            put("phone", contact?.phoneNumber ?: "")
            // A null fields list passes null to org.json's put, which leaves the fields key out.
            put(
                "fields",
                fields?.mapNotNull { it.asParameter() }?.let { params ->
                    params.toJsonArray()
                }
            )
        }
    }
}
