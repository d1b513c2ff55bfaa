/*
 * Ignores the given auction item and its following flag; invoking it does nothing.
 */
package com.fentavel.givi.auction.auctionMain.items

import com.fentavel.androidcore.model.auction_item.AuctionItem

internal object NoOpItemSaved : (AuctionItem, Boolean) -> Unit {
    override fun invoke(item: AuctionItem, following: Boolean) {
    }

}
