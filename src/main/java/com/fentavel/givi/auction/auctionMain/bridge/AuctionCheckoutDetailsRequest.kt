/*
 * Identifies which account, bidder and auction to fetch checkout details for.
 */
package com.fentavel.givi.auction.auctionMain.bridge

data class AuctionCheckoutDetailsRequest(
    val accountId: Long,
    val bidderId: Long,
    val auctionId: Long,
)
