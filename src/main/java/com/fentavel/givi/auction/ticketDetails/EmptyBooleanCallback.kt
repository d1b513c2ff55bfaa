/*
 * A Boolean callback that ignores its argument and does nothing.
 */
package com.fentavel.givi.auction.ticketDetails

private object EmptyBooleanCallback : (Boolean) -> Unit {
    override fun invoke( p1:Boolean){}
}
