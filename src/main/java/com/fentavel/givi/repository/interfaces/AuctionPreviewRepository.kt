/*
 * Combines SseInterface with calls that open connections for categories, items and item details,
 * plus one suspend load of auction details.
 */
package com.fentavel.givi.repository.interfaces

import com.fentavel.androidcore.api.SseInterface
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsRequest
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsResponse
import com.fentavel.givi.repository.requestResponse.auction.CategoriesRequest
import com.fentavel.givi.repository.requestResponse.auction.ItemDetailsRequest
import com.fentavel.givi.repository.requestResponse.auction.ItemsRequest

interface AuctionPreviewRepository : SseInterface {
    /**
     * These open methods are not suspend and return Unit, so any data they bring reaches callers
     * by some path other than a return value.
     */
    fun openCategoriesConnection(request: CategoriesRequest)
    fun openItemsConnection(request: ItemsRequest)
    fun openItemDetailsConnection(request: ItemDetailsRequest)
    suspend fun loadAuctionDetails(request: AuctionDetailsRequest): RESTResponse<AuctionDetailsResponse>
}
