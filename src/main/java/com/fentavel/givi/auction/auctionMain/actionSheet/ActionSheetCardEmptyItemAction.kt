/*
 * Singleton no-op action that takes an auction item and discards it.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import com.fentavel.androidcore.model.auction_item.AuctionItem

internal object ActionSheetCardEmptyItemAction : (AuctionItem) -> Unit {
    override fun invoke(item: AuctionItem) {}
}
