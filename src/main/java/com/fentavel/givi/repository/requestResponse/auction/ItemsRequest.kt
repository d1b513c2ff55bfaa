/*
 * Pairs an auction id with an SseRequest typed to ItemListResponse, the item list holder.
 */
package com.fentavel.givi.repository.requestResponse.auction

import com.fentavel.androidcore.api.SseRequest

data class ItemsRequest (

    val auction: Long,
    val sseRequest: SseRequest<ItemListResponse>

)
