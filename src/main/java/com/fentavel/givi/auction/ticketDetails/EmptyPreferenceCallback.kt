/*
 * A Boolean callback that discards the value it receives.
 */
package com.fentavel.givi.auction.ticketDetails

private object EmptyPreferenceCallback : (Boolean) -> Unit {
    override fun invoke( p1:Boolean){}
}
