package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState
import com.fentavel.givi.auction.ui.components.AuctionNavigationTab

/**
 * Handles tab selection in the bottom navigation bar.
 * This class updates the navigation state and navigates to the selected screen.
 *
 * @param state The centralized state for the [AuctionMainNavHost].
 */
internal class TabSelectionHandler (
    private val state: AuctionMainState,
) : (AuctionNavigationTab) -> Unit {
    /**
     * The tab is marked selected first, then the screen from toAuctionScreen is shown; both are
     * changed here so the bar and the screen stay in step.
     */
    override fun invoke(it: AuctionNavigationTab) {
        state.navigationState.selectTab(it)
        state.navigate(it.toAuctionScreen())
    }
}
