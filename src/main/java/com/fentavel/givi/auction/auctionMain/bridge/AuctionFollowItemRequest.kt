package com.fentavel.givi.auction.auctionMain.bridge

/**
 * Request object for follow/unfollow.
 *
 * @property itemId      Item ID.
 * @property auctionId   Auction ID.
 * @property bidderId    Bidder ID.
 */
data class AuctionFollowItemRequest(
    val itemId: Long,
    val accountId: Long,
    val bidderId: Long,
    val auctionId: Long,
)
