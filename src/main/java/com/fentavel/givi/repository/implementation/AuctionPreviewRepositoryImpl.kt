/*
 * Fetches auction event details over REST and opens server-sent-event streams for an auction's
 * categories, its item list or one item. The details call pairs a task, built from
 * AuctionDetailsJsonAdapter with error code SR002, with a v3 request on events/details keyed by
 * formId, and hands both to APIHandler.apiCall. Each stream method fills ids into a path template
 * and builds a v3 request only to read its URL. It then passes that URL and the caller's
 * sseRequest to one SSEConnectionGroup owned by the instance, which closeConnection also goes
 * through.
 */
package com.fentavel.givi.repository.implementation

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.androidcore.api.APITaskBuilder
import com.fentavel.androidcore.api.RESTRequest
import com.fentavel.androidcore.api.buildRequest
import com.fentavel.androidcore.api.buildV3
import com.fentavel.androidcore.api.SSEConnectionGroup
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.adapter.AuctionDetailsJsonAdapter
import com.fentavel.givi.repository.interfaces.AuctionPreviewRepository
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsRequest
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsResponse
import com.fentavel.givi.repository.requestResponse.auction.CategoriesRequest
import com.fentavel.givi.repository.requestResponse.auction.ItemDetailsRequest
import com.fentavel.givi.repository.requestResponse.auction.ItemsRequest

class AuctionPreviewRepositoryImpl : AuctionPreviewRepository {

    companion object {
        private const val EVENT_DETAILS = "events/details"

        /**
         * String.format throws IllegalFormatConversionException if the value given for %d is not
         * an integral type.
         */
        private const val CATEGORIES_SSE = "auctions/%d/categories/all"
        private const val ITEM_LIST_SSE = "auctions/%d/items"
        /**
         * Placeholders are filled in order, auction then item, so auction 12 and item 5 give
         * "auctions/12/items/5".
         */
        private const val ITEM_DETAILS_SSE = "auctions/%d/items/%d"
    }

    /**
     * One group per repository instance; every stream opened here and every closeConnection tag go
     * through it.
     */
    private val connectionGroup = SSEConnectionGroup()

    override suspend fun loadAuctionDetails(request: AuctionDetailsRequest): RESTResponse<AuctionDetailsResponse> {
        return APIHandler.apiCall(
            APITaskBuilder(AuctionDetailsJsonAdapter())
                .setError(APIError("An error has occurred", "SR002"))
                .build(),
            RESTRequest.Builder(EVENT_DETAILS)
                .addParam("formId", request.formId)
                .buildV3()
        )
    }

    override fun openCategoriesConnection(request: CategoriesRequest) {
        // The builder only yields the full v3 URL; no REST call is made, and the group opens the
        // stream.
        connectionGroup.openConnection(
            buildRequest(String.format(CATEGORIES_SSE, request.auction))
                .buildV3()
                .requestUrl,
            request.sseRequest
        )
    }

    override fun openItemsConnection(request: ItemsRequest) {
        connectionGroup.openConnection(
            buildRequest(String.format(ITEM_LIST_SSE, request.auction))
                .buildV3()
                .requestUrl,
            request.sseRequest
        )
    }

    override fun openItemDetailsConnection(request: ItemDetailsRequest) {
        connectionGroup.openConnection(
            buildRequest(String.format(ITEM_DETAILS_SSE, request.auction, request.item))
                .buildV3()
                .requestUrl,
            request.sseRequest
        )
    }

    override fun closeConnection(tag: Any) {
        connectionGroup.closeConnection(tag)
    }

    override fun closeSecondaryConnection(tag: Any) {
        // Calls the interface's default implementation and never touches connectionGroup.
        super.closeSecondaryConnection(tag)
    }
}
