/*
 * A no-op callback that takes an AuctionItem, discards it and returns Unit.
 */
package com.fentavel.givi.auction.auctionMain.myActivity

import com.fentavel.androidcore.model.auction_item.AuctionItem

private object ActivityItemCardLambda3 : Function1<AuctionItem, Unit> {
	override fun invoke(item: AuctionItem) = Unit
}
