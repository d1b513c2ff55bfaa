/*
 * Close callback for the notifications panel; invoking it hides the bottom sheet.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

internal class HideNotificationsSheet(
    private val state: AuctionMainState,
) : () -> Unit {
    override fun invoke() = state.hideBottomSheet()
}
