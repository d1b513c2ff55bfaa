package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainScreen
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/**
 * Marks a pending requested filter as handled and opens the filter sheet.
 */
internal fun applyRequestedFilter(state: AuctionMainState) {
	// Skips null or already handled requests, so the sheet opens only for a new pending filter.
	if (state.requestedFilter != null && !state.filterHandled) {
		state.handleFilter()
		state.openBottomSheet(AuctionMainScreen.BottomSheet.Filter)
	}
}
