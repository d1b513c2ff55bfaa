/*
 * Wraps the request to show the notifications bottom sheet as a no-argument callback bound to the
 * shared screen state.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainScreen
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/** Opens the notifications bottom sheet. */
internal class OpenNotificationsSheet(
	private val state: AuctionMainState
) : () -> Unit {
	override fun invoke() {
		state.openBottomSheet(AuctionMainScreen.BottomSheet.Notifications)
	}
}
