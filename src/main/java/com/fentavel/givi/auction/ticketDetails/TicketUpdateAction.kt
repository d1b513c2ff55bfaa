/*
 * Builds a TicketUpdate from the state when the action runs, not when it is created, and hands it
 * to onUpdate.
 */
package com.fentavel.givi.auction.ticketDetails

import com.fentavel.givi.auction.ticketDetails.state.TicketDetailsState
import com.fentavel.givi.auction.ticketDetails.state.TicketUpdate

private class TicketUpdateAction( private val onUpdate:(TicketUpdate)->Unit,private
    val state:TicketDetailsState):()->Unit{
    override fun invoke(){
        onUpdate(state.getTicketUpdate())
    }
}
