/*
 * Another no-argument callback whose invoke has no effect.
 */
package com.fentavel.givi.auction.ticketDetails

private object EmptyAction2 : () -> Unit {
    override fun invoke() {
    }
}
