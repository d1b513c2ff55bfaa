/*
 * Routes a follow switch change for one auction item to the matching follow or unfollow call on
 * the view model.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/** Follows or unfollows the item through the auction view model. */
internal class AuctionFollowToggle(
	private val state: AuctionMainState
) : (AuctionItem, Boolean) -> Unit {
	override fun invoke(item: AuctionItem, follow: Boolean) {
		// Only the item id is passed on.
		if (follow) {
			state.auctionViewModel.followItem(item.id)
		} else {
			state.auctionViewModel.unfollowItem(item.id)
		}
	}
}
