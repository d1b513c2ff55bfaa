/*
 * A function object for auction item clicks that does nothing when invoked.
 */
package com.fentavel.givi.auction.auctionMain.items

import com.fentavel.androidcore.model.auction_item.AuctionItem

internal object NoOpItemClick : (AuctionItem) -> Unit {
    override fun invoke(auctionItem: AuctionItem) {}
}
