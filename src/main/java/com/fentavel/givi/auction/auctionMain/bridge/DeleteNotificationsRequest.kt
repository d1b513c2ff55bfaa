package com.fentavel.givi.auction.auctionMain.bridge

/**
 * A request to delete notifications.
 *
 */
data class DeleteNotificationsRequest(
    val notifications: List<Long>,
    val accountId: Long,
    val auctionId: Long
)
