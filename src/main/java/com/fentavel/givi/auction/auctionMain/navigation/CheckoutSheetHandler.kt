package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.bridge.AuctionCheckoutDetailsResponse
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/**
 * Handles the response from the checkout details API call.
 * This class extracts the pending purchases from the response and requests the checkout sheet
 * through the [AuctionMainState].
 *
 * @param state The centralized state for the [AuctionMainNavHost].
 */
internal class CheckoutSheetHandler (
    private val state: AuctionMainState,
) : (AuctionCheckoutDetailsResponse) -> Unit {
    /**
     * Runs only when the checkout details call succeeds; the pending purchases are passed on as
     * received, with no check here for an empty list.
     */
    override fun invoke(response: AuctionCheckoutDetailsResponse) {
        val pendingPurchases = response.pendingPurchases
        state.requestCheckoutSheet(
            pendingPurchases
        )
    }
}
