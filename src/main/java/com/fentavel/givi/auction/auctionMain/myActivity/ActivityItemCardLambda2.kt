/*
 * Implements a two-argument function that takes an AuctionItem and a follow flag, does nothing and
 * returns Unit.
 */
package com.fentavel.givi.auction.auctionMain.myActivity

import com.fentavel.androidcore.model.auction_item.AuctionItem

private object ActivityItemCardLambda2 : Function2<AuctionItem, Boolean, Unit> {
	override fun invoke(item: AuctionItem, isFollowing: Boolean) = Unit
}
