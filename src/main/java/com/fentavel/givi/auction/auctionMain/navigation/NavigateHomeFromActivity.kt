/*
 * Browse callback given to the activity screen; when invoked, it navigates AuctionMainState to the
 * Home screen.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainScreen
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

internal class NavigateHomeFromActivity(
    private val state: AuctionMainState,
) : () -> Unit {

    override fun invoke() {
        state.navigate(AuctionMainScreen.Home)
    }
}
