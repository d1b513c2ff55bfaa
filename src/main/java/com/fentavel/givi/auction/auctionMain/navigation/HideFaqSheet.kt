/*
 * Close callback for the FAQ sheet; invoking it hides the bottom sheet.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

internal class HideFaqSheet(private val state: AuctionMainState) : () -> Unit {
    override fun invoke() = state.hideBottomSheet()

}
