/*
 * Implements a one-argument function that takes an AuctionItem, ignores it and returns Unit.
 */
package com.fentavel.givi.auction.auctionMain.myActivity

import com.fentavel.androidcore.model.auction_item.AuctionItem

private object ActivityItemCardLambda1 : Function1<AuctionItem, Unit> {
	override fun invoke(item: AuctionItem) = Unit
}
