/*
 * Holds one participant's seat identifier, optional contact and custom fields, and turns them into
 * a JSON object, writing an empty string for any missing contact detail.
 */
package com.fentavel.givi.auction.registration.ticketFieldsScreen.model

import com.fentavel.androidcore.func.extensions.toJsonArray
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.custom_field.CustomField
import org.json.JSONObject

data class PackageParticipantInfo(val identifier: ParticipantIdentifier,
                                  val contact: Contact?,
                                  val customFields: List<CustomField>) {

    /**
     * ownTicket is true only when this participant's identifier is in ownTicketSelections, and
     * fields whose asParameter returns null are left out of the array.
     */
    fun toJson(ownTicketSelections: List<ParticipantIdentifier>) = JSONObject().apply {
        put("firstName", contact?.name?.first ?: "" )
        put("lastName", contact?.name?.last ?: "")
        put("email", contact?.email ?: "")
        put("phone", contact?.phoneNumber ?: "")
        put("ownTicket", identifier in ownTicketSelections)
        put("fields", customFields.mapNotNull { it.asParameter() }.toJsonArray())
    }

}
