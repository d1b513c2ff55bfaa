/*
 * Binds onItemClicked to one stored AuctionItem so the callback can run as a no-argument function.
 */
package com.fentavel.givi.auction.auctionMain.myActivity

import com.fentavel.androidcore.model.auction_item.AuctionItem

private class ActivityItemCardLambda6_1(
	private val onItemClicked: (AuctionItem) -> Unit,
	private val item: AuctionItem
) : Function0<Unit> {
	override fun invoke() = onItemClicked(item)
}
