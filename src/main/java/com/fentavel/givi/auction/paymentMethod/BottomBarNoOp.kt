package com.fentavel.givi.auction.paymentMethod

/**
 * Default no-op click handler for the bottom bar.
 */
private class BottomBarNoOp : () -> Unit {
    /**
     * Clicking does nothing; fills a required handler slot without side effects.
     */
    override fun invoke() = Unit
}
