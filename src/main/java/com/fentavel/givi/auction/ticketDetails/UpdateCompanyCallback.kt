/*
 * Writes each entered company value to the ticket state as it is, without any check.
 */
package com.fentavel.givi.auction.ticketDetails

import com.fentavel.givi.auction.ticketDetails.state.TicketDetailsState

private class UpdateCompanyCallback( private val state:
    TicketDetailsState):(String)->Unit{
    override fun invoke( value:String){
        state.updateCompany(value)
    }
}
