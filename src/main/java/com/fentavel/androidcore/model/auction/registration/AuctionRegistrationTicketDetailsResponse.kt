/*
 * Holds the ticket details for one package id as a Parcelable: its custom fields and its
 * participants. toJson writes the id, the fields' asParameter values with nulls dropped, and each
 * non-null participant's own JSON. A null list is passed to org.json's put as null, which leaves
 * that key out. AuctionRegistrationRequest.toRequestParameters builds its own per-package JSON
 * instead of calling this toJson.
 */
package com.fentavel.androidcore.model.auction.registration

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.toJsonArray
import com.fentavel.androidcore.model.custom_field.CustomField
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class AuctionRegistrationTicketDetailsResponse(
    val id: Long,
    val fields: List<CustomField>?,
    val participants: List<AuctionRegistrationParticipantResponse?>?
) : Parcelable {

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("id", id)
            put(
                "fields", fields?.mapNotNull { it.asParameter() }?.let { params ->
                    params.toJsonArray()
                }
            )
            put(
                "participants",
                participants?.mapNotNull { it?.toJson() }?.let { params ->
                    params.toJsonArray()
                }
            )
        }
    }
}
