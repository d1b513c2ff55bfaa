package com.fentavel.givi.auction.auctionMain.navigation

/** An object that represents a "No Operation" action. It does nothing. */
internal object NoOpAction : () -> Unit {
    /**
     * Being an object, one instance serves every caller; invoking it has no effect.
     */
    override fun invoke() {
        // Empty invoke block
    }
}
