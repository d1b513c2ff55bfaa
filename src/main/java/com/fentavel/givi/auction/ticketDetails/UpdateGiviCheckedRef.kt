/*
 * Writes each Givi checkbox value straight into the ticket details state through
 * updateGiviChecked.
 */
package com.fentavel.givi.auction.ticketDetails

import com.fentavel.givi.auction.ticketDetails.state.TicketDetailsState

import kotlin.jvm.internal.FunctionReferenceImpl

private class UpdateGiviCheckedRef( private val state:
    TicketDetailsState):(Boolean)->Unit{
    override fun invoke( value:Boolean){
        state.updateGiviChecked(value)
    }
}
