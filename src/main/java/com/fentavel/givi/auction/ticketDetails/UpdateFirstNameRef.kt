/*
 * Passes each first-name edit unchanged to the ticket details state through updateFirstName.
 */
package com.fentavel.givi.auction.ticketDetails

import com.fentavel.givi.auction.ticketDetails.state.TicketDetailsState

import kotlin.jvm.internal.FunctionReferenceImpl

private class UpdateFirstNameRef( private val state:
    TicketDetailsState):(String)->Unit{
    override fun invoke( value:String){
        state.updateFirstName(value)
    }
}
