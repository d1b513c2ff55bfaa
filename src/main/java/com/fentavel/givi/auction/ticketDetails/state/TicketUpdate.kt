/*
 * Pairs the edited contact with the chosen notification preferences, as built by getTicketUpdate.
 */
package com.fentavel.givi.auction.ticketDetails.state

import com.fentavel.androidcore.model.attendee.auction.NotificationPreferences
import com.fentavel.androidcore.model.contact.Contact

data class TicketUpdate(
    val contact: Contact,
    val notificationPreferences: NotificationPreferences
)
