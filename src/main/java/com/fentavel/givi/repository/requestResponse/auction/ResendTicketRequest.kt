/*
 * Groups an auction id, bidder id and email into one value.
 */
package com.fentavel.givi.repository.requestResponse.auction

data class ResendTicketRequest(
    val auctionId: Long,
    val bidderId: Long,
    val email: String
)
