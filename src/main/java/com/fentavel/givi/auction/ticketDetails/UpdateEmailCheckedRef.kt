/*
 * Writes each email checkbox value straight into the ticket details state through
 * updateEmailChecked.
 */
package com.fentavel.givi.auction.ticketDetails

import com.fentavel.givi.auction.ticketDetails.state.TicketDetailsState

import kotlin.jvm.internal.FunctionReferenceImpl

private class UpdateEmailCheckedRef( private val state:
    TicketDetailsState):(Boolean)->Unit{
    override fun invoke( value:Boolean){
        state.updateEmailChecked(value)
    }
}
