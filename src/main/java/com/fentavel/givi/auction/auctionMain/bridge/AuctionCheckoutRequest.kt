/*
 * Checkout submission input; giftAssist may be null, and overrideLoss defaults to false.
 */
package com.fentavel.givi.auction.auctionMain.bridge

data class AuctionCheckoutRequest(
    val accountId: Long,
    val bidderId: Long,
    val auctionId: Long,
    val giftAssist: Double?,
    val overrideLoss: Boolean = false
)
