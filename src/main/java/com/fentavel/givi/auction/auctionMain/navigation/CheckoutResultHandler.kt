/*
 * Checkout success callback: it plays a success haptic on the given view, then hands the checkout
 * response to the main state.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import android.view.View
import com.fentavel.givi.auction.auctionMain.bridge.AuctionCheckoutResponse
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState
import com.fentavel.givi.auction.ui.components.HapticFeedbackType
import com.fentavel.givi.auction.ui.components.performHapticFeedback

internal class CheckoutResultHandler(
    private val viewRef: View,
    private val state: AuctionMainState,
) : (AuctionCheckoutResponse) -> Unit {
    override fun invoke(result: AuctionCheckoutResponse) {
        // The haptic fires first, before the state processes the response.
        viewRef.performHapticFeedback(HapticFeedbackType.SUCCESS)
        state.handleCheckout(result)
    }
}
