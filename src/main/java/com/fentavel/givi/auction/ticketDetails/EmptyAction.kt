/*
 * A no-argument callback that does nothing when invoked.
 */
package com.fentavel.givi.auction.ticketDetails

private object EmptyAction : () -> Unit {
    override fun invoke() {}
}
