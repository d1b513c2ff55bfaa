package com.fentavel.givi.auction.auctionMain.cart.checkout

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to CheckoutState.setGiftAssist; arity 1 and signature "(Z)V" must match that
 * method.
 */
private class CheckoutSheetGiftAssistSetter(
    receiver: Any
) : FunctionReferenceImpl(
    1,
    receiver,
    CheckoutState::class.java,
    "setGiftAssist",
    "setGiftAssist(Z)V",
    0
), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        (receiver as CheckoutState).setGiftAssist(p1)
    }
}
