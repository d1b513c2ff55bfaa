package com.fentavel.givi.auction.ticketDetails

import com.fentavel.givi.auction.ticketDetails.state.TicketDetailsState

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards text to state.updateFirstName; the base carries that method's name and JVM signature.
 */
private class UpdateFirstNameRef( private val state:
    TicketDetailsState):(String)->Unit,FunctionReferenceImpl(1,state,TicketDetailsState::class.java,"updateFirstName","updateFirstName(Ljava/lang/String;)V",0){
    override fun invoke( value:String){
        state.updateFirstName(value)
    }
}
