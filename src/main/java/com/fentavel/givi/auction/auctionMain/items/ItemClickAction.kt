package com.fentavel.givi.auction.auctionMain.items

import com.fentavel.androidcore.model.auction_item.AuctionItem

/** [onItemClicked] Is the function passed in to the parent composable */
internal class ItemClickAction(
    private val onItemClicked: (AuctionItem) -> Unit,
    private val item: AuctionItem
) : () -> Unit {

    /**
     * Binds the item so the caller gets a no-argument callback.
     */
    override fun invoke() {
        onItemClicked(item)
    }
}
