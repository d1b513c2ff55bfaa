/*
 * Models the result of a ticket status lookup as four cases, decoded from one JSON object by the
 * companion factory. The factory reads every field first, then picks the case from an integer
 * status code, so each case keeps only the fields it needs. The ticketContact and accountId
 * accessors return the same field from any of the three data cases and null for Invalid, so
 * callers need not match on the case.
 */
package com.fentavel.givi.repository.requestResponse.auction

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableString
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.model.contact.Contact
import org.json.JSONObject

sealed class TicketStatus {

    private enum class Keys(override val value: String) : JsonKey {
        STATUS("status"),
        ID("id"),
        CONTACT("contact"),
        RESET_KEY("resetKey"),
        BIDDER_ID("bidderId")
    }

    data class HasAccount(
        val id: Long,
        val contact: Contact
    ) : TicketStatus()

    data class Pending(
        val id: Long,
        val bidderId: Long,
        val contact: Contact,
        val resetKey: String?
    ) : TicketStatus()

    data class NoTicket(
        val id: Long,
        val contact: Contact
    ) : TicketStatus()

    object Invalid : TicketStatus()

    val ticketContact: Contact? get() {
        return when (this) {
            is TicketStatus.HasAccount -> this.contact
            is TicketStatus.Pending ->  this.contact
            is TicketStatus.NoTicket -> this.contact
            // Invalid carries no contact, so callers must handle a null result.
            TicketStatus.Invalid -> null
        }
    }

    val accountId: Long? get() {
        return when (this) {
            is TicketStatus.HasAccount -> this.id
            is TicketStatus.Pending -> this.id
            is TicketStatus.NoTicket -> this.id
            TicketStatus.Invalid -> null
        }
    }

    companion object {
        fun from(json: JSONObject): TicketStatus {
            val status = json.getSafeInt(Keys.STATUS)
            val id = json.getSafeLong(Keys.ID)
            // This is read for every status code but kept only by Pending, so codes 1 and 3
            // discard it.
            val bidderId = json.getSafeLong(Keys.BIDDER_ID)
            val jContact = json.getSafeJsonObject(Keys.CONTACT)
            val contact = Contact.from(jContact)
            val resetKey = json.getNullableString(Keys.RESET_KEY)
            // Any unknown status code maps to Invalid
            return when (status) {
                // For example, status 2 builds Pending with id, bidderId, contact and resetKey,
                // while status 1 or 3 keeps only id and contact.
                1 -> HasAccount(id, contact)
                2 -> Pending(id, bidderId, contact, resetKey)
                3 -> NoTicket(id, contact)
                else -> Invalid
            }
        }
    }
}
