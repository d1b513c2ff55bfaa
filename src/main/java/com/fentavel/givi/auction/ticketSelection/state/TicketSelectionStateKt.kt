@file:JvmName("TicketSelectionStateKt")

package com.fentavel.givi.auction.ticketSelection.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.fentavel.androidcore.model.attendee.auction.Attendee

@Composable
fun rememberTicketSelectionState(
    tickets: List<Attendee>,
    eventName: String,
    isOnboarding: Boolean,
    selectedTicket: Long
): TicketSelectionState {
    // Keyed on all inputs, so a changed eventName, isOnboarding or selectedTicket builds
    // a new state.
    return remember(tickets, eventName, isOnboarding, selectedTicket) {
        TicketSelectionState(tickets, eventName, isOnboarding, selectedTicket)
    }
}
