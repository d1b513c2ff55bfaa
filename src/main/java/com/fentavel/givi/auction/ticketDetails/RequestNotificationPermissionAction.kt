/*
 * Passes true to the callback unless notification permission is disabled. The state is read when
 * the action runs.
 */
package com.fentavel.givi.auction.ticketDetails

import com.fentavel.givi.auction.ticketDetails.state.TicketDetailsState

private class RequestNotificationPermissionAction( private val
    onRequestPermission:(Boolean)->Unit,private val state:TicketDetailsState):()->Unit{
    override fun invoke(){
        onRequestPermission(!state.isNotificationPermissionDisabled)
    }
}
