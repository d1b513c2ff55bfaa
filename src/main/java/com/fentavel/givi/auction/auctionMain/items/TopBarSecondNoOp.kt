/*
 * Provides a no-argument callback whose invoke does nothing.
 */
package com.fentavel.givi.auction.auctionMain.items

private object TopBarSecondNoOp: () -> Unit {
    override fun invoke() {}
}
