/*
 * Singleton no-op callback that accepts an auction item and ignores it.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import com.fentavel.androidcore.model.auction_item.AuctionItem

internal object ActionSheetCardEmptyItemCallback : (AuctionItem) -> Unit {
    override fun invoke(item: AuctionItem) {}
}
