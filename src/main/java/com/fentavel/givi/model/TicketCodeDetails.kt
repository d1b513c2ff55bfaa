/*
 * Reads a ticket-code JSON object into a claimed flag, a package name, an Event and a
 * TicketHolder, and fills both objects from the same ids taken from the JSON.
 */
package com.fentavel.givi.model

import com.fentavel.androidcore.func.extensions.getSafeBoolean
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import org.json.JSONObject
import java.io.Serializable

class TicketCodeDetails(json: JSONObject) : Serializable {

    val event = Event()
    val ticketHolder = TicketHolder()
    val claimed: Boolean
    val packageName: String?

    init {
        claimed = json.getSafeBoolean("claimed")
        packageName = json.getSafeString("package_name")

        // The event and form ids are written to both the event and the ticket holder, so the two
        // objects refer to each other by id.
        val ticketHolderId = json.getSafeLong("ticketholder_id")
        val eventId = json.getSafeLong("event_id")
        val formId = json.getSafeLong("form_id")

        val eventName = json.getSafeString("event_name")
        val firstName = json.getSafeString("first_name")
        val lastName = json.getSafeString("last_name")
        val email = json.getSafeString("email")

        event.id = eventId
        event.name = eventName
        event.form = formId

        ticketHolder.id = ticketHolderId
        ticketHolder.formId = formId
        // The holder's event field takes the raw event id, not the Event object above.
        ticketHolder.event = eventId
        ticketHolder.firstName = firstName
        ticketHolder.lastName = lastName
        ticketHolder.email = email
    }
}
