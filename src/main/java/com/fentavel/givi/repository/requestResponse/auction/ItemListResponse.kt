/*
 * Holds a list of AuctionItem values; ItemsRequest uses this type as its SseRequest result.
 */
package com.fentavel.givi.repository.requestResponse.auction

import com.fentavel.androidcore.model.auction_item.AuctionItem

data class ItemListResponse (
    val items: List<AuctionItem>
)
