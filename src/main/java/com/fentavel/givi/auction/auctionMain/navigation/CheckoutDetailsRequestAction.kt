package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/**
 * Action to be performed when requesting checkout details.
 * This class encapsulates the logic for calling the API and handling the response.
 *
 * @param viewModel The ViewModel for managing auction-related data.
 * @param state The centralized state for the [AuctionMainNavHost].
 */
internal class CheckoutDetailsRequestAction (
    private val viewModel: AuctionViewModel,
    private val state: AuctionMainState,
) : () -> Unit {
    /**
     * The sheet is requested only from the success handler, so nothing here reacts to a failed
     * details call.
     */
    override fun invoke() {
        viewModel.getCheckoutDetails(
            onSuccess = CheckoutSheetHandler(
                state
            )
        )
    }
}
