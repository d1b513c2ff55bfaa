/*
 * Callable that starts checkout through the auction view model, passing the checkout state's
 * gift-assist choice and a result handler.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import android.view.View
import com.fentavel.givi.auction.auctionMain.cart.checkout.CheckoutState
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

internal class CheckoutAction(
    private val state: AuctionMainState,
    private val checkoutState: CheckoutState,
    private val viewRef: View
) : () -> Unit {
    /**
     * giftAssist is read when this is invoked, not when it is constructed.
     */
    override fun invoke() = state.auctionViewModel.processCheckout(
        giftAssist = checkoutState.giftAssist,
        onSuccess = CheckoutResultHandler(viewRef, state)
    )
}
