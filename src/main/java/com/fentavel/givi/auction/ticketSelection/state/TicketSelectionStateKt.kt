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
    // Keyed on tickets only, so a changed eventName, isOnboarding or selectedTicket alone keeps
    // the earlier state.
    return remember(tickets) {
        TicketSelectionState(tickets, eventName, isOnboarding, selectedTicket)
    }
}
