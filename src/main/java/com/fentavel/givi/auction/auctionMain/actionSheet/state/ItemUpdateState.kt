package com.fentavel.givi.auction.auctionMain.actionSheet.state

import com.fentavel.androidcore.model.auction_item.AuctionItem

/**
 * An item paired with whether a change to it should be applied.
 * With [ItemUpdateMutationPolicy], a new state whose [update] is false
 * counts as equivalent to the current one.
 */
data class ItemUpdateState(
    val item: AuctionItem,
    val update: Boolean
)
