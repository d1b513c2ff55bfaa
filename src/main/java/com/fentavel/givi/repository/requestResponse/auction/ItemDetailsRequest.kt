/*
 * Pairs an auction id and an item id with an SseRequest typed to one AuctionItem, so a single item
 * is named by both ids together.
 */
package com.fentavel.givi.repository.requestResponse.auction

import com.fentavel.androidcore.api.SseRequest
import com.fentavel.androidcore.model.auction_item.AuctionItem

data class ItemDetailsRequest (

    val auction: Long,
    val item: Long,
    val sseRequest: SseRequest<AuctionItem>

)
