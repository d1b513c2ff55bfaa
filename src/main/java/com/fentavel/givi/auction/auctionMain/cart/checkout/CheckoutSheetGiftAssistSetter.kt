/*
 * Forwards a boolean to setGiftAssist, but the receiver must be a CheckoutState or the cast throws
 * ClassCastException.
 */
package com.fentavel.givi.auction.auctionMain.cart.checkout


/**
 * Bound reference to CheckoutState.setGiftAssist.
 */
private class CheckoutSheetGiftAssistSetter(
    private val receiver: Any
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        (receiver as CheckoutState).setGiftAssist(p1)
    }
}
