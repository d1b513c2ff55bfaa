/*
 * Immutable snapshot of the tickets, event name, onboarding flag and selected ticket id for the
 * screen.
 */
package com.fentavel.givi.auction.ticketSelection.state

import com.fentavel.androidcore.model.attendee.auction.Attendee

data class TicketSelectionState(
    val tickets: List<Attendee>,
    val eventName: String,
    val isOnboarding: Boolean,
    val selectedTicket: Long
)
