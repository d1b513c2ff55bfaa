/*
 * No-op default item handler that accepts an auction item and does nothing.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import com.fentavel.androidcore.model.auction_item.AuctionItem

internal object ActionSheetItemDefault : (AuctionItem) -> Unit {
    override fun invoke(item: AuctionItem) {}
}
