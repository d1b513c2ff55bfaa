/*
 * Callable reference that hides the main screen's bottom sheet when invoked.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

internal class HideBottomSheetRef(private val state: AuctionMainState) : () -> Unit {
    override fun invoke() = state.hideBottomSheet()
}
