/*
 * Passes each last-name edit unchanged to the ticket details state through updateLastName.
 */
package com.fentavel.givi.auction.ticketDetails

import com.fentavel.givi.auction.ticketDetails.state.TicketDetailsState

import kotlin.jvm.internal.FunctionReferenceImpl

private class UpdateLastNameRef( private val state:
    TicketDetailsState):(String)->Unit{
    override fun invoke( value:String){
        state.updateLastName(value)
    }
}
