package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/**
 * Action that hides the bottom sheet.
 *
 * @param state Central state of the auction main screen.
 */
internal class HideBottomSheetAction(private val state: AuctionMainState) : () -> Unit {
    /**
     * As a () -> Unit it can be passed wherever a plain callback is expected.
     */
    override fun invoke() = state.hideBottomSheet()
}
