/*
 * Turns a chosen filter into a pending request on the shared screen state.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/** Records the selected filter as requested. */
internal class AuctionFilterSelected(
	private val state: AuctionMainState
) : (FilterItem) -> Unit {
	override fun invoke(filter: FilterItem) {
		// applyRequestedFilter acts on this only while filterHandled is false.
		state.requestFilter(filter)
	}
}
