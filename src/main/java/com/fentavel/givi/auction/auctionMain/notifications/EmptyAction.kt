/*
 * Singleton zero-argument callback whose invocation does nothing and returns Unit.
 */
package com.fentavel.givi.auction.auctionMain.notifications

private object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
