package com.fentavel.givi.auction.auctionMain.bridge

/**
 * Response object for response from [AuctionItemActionJsonAdapter].
 *
 * @property response Response to request.
 */
data class AuctionItemActionResponse(
    val response: AuctionItemActionResponseData
)
