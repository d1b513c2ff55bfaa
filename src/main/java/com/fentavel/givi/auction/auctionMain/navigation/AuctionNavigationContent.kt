package com.fentavel.givi.auction.auctionMain.navigation

import androidx.compose.runtime.Composable

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState
import com.fentavel.givi.auction.ui.components.AuctionNavigation

/**
 * Content for the bottom navigation bar in the [AuctionMainNavHost].
 * This class provides the [AuctionNavigation] composable with the necessary state and handlers.
 *
 * @param state The centralized state for the [AuctionMainNavHost].
 * @param onBidPaddleClicked Action to be performed when the bid paddle is clicked.
 * @param viewModel The ViewModel for managing auction-related data.
 */
internal class AuctionNavigationContent (
    private val state: AuctionMainState,
    private val onBidPaddleClicked: () -> Unit,
    private val viewModel: AuctionViewModel,
) : @Composable () -> Unit {
    /**
     * Handlers are created again on each recomposition; they hold only state and viewModel, so
     * every new instance behaves the same.
     */
    @Composable
    override fun invoke() {
        // Tab taps and the checkout button are routed through state and viewModel, while the bid
        // paddle callback is passed on unchanged.
        AuctionNavigation(
            state = state.navigationState,
            onTabClicked = TabSelectionHandler(
                state
            ),
            onBidderNumberClicked = onBidPaddleClicked,
            onCheckout = CheckoutDetailsRequestAction(
                viewModel,
                state
            ),
        )
    }

}
