/*
 * Stateless callback that takes an auction item and a boolean flag, ignores both, and does
 * nothing.
 */
package com.fentavel.givi.auction.itemDetails

import com.fentavel.androidcore.model.auction_item.AuctionItem

object ItemDetailsContentItemChanged : (AuctionItem, Boolean) -> Unit {
    override fun invoke(p1: AuctionItem, p2: Boolean) {
        // NO-OP
    }
}
