/*
 * Writes each SMS checkbox value straight into the ticket details state through updateSmsChecked.
 */
package com.fentavel.givi.auction.ticketDetails

import com.fentavel.givi.auction.ticketDetails.state.TicketDetailsState

import kotlin.jvm.internal.FunctionReferenceImpl

private class UpdateSmsCheckedRef( private val state:
    TicketDetailsState):(Boolean)->Unit{
    override fun invoke( value:Boolean){
        state.updateSmsChecked(value)
    }
}
