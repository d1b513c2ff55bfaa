/*
 * Provides a no-argument callback whose invoke does nothing.
 */
package com.fentavel.givi.auction.auctionMain.items

private object TopBarFirstNoOp: () -> Unit {
    override fun invoke() {}
}
