/*
 * Turns a follow toggle into a view model call keyed by item id: a true flag follows the item and
 * false unfollows it.
 */
package com.fentavel.givi.auction.itemDetails

import com.fentavel.androidcore.model.auction_item.AuctionItem

class FollowToggle(
    private val viewModel: AuctionItemDetailsViewModel
) : (AuctionItem, Boolean) -> Unit {
    override fun invoke(item: AuctionItem, isFollowed: Boolean) {
        // Only the item's id reaches the view model.
        if (isFollowed) {
            viewModel.followItem(item.id)
        } else {
            viewModel.unfollowItem(item.id)
        }
    }
}
