package com.fentavel.givi.auction.ticketDetails

import com.fentavel.givi.auction.ticketDetails.state.TicketDetailsState

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the checkbox value to state.updateEmailChecked; in the signature, Z means boolean.
 */
private class UpdateEmailCheckedRef( private val state:
    TicketDetailsState):(Boolean)->Unit,FunctionReferenceImpl(1,state,TicketDetailsState::class.java,"updateEmailChecked","updateEmailChecked(Z)V",0){
    override fun invoke( value:Boolean){
        state.updateEmailChecked(value)
    }
}
