package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainScreen
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/** Sets the current screen to the home screen. */
private fun showHomeScreen(state: AuctionMainState) {
	// Replaces the current screen with Home and changes no other state here.
	state.updateCurrentScreen(AuctionMainScreen.Home)
}
