/*
 * A String callback that ignores the value it receives.
 */
package com.fentavel.givi.auction.ticketDetails

private object EmptyStringCallback : (String) -> Unit {
    override fun invoke(value: String) {}
}
