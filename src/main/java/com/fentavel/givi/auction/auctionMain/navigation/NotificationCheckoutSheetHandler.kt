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
internal class NotificationCheckoutSheetHandler (
    private val state: AuctionMainState,
) : (AuctionCheckoutDetailsResponse) -> Unit {
    /**
     * Same behaviour as CheckoutSheetHandler, for the notification path; the pending purchases go
     * to the sheet request without any filtering.
     */
    override fun invoke(response: AuctionCheckoutDetailsResponse) {
        state.requestCheckoutSheet(
            response.pendingPurchases
        )
    }
}
