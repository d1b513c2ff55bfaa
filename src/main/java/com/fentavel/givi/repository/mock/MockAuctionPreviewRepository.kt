package com.fentavel.givi.repository.mock

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.interfaces.AuctionPreviewRepository
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsRequest
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsResponse
import com.fentavel.givi.repository.requestResponse.auction.CategoriesRequest
import com.fentavel.givi.repository.requestResponse.auction.CategoriesResponse
import com.fentavel.givi.repository.requestResponse.auction.ItemDetailsRequest
import com.fentavel.givi.repository.requestResponse.auction.ItemListResponse
import com.fentavel.givi.repository.requestResponse.auction.ItemsRequest
import kotlinx.coroutines.delay

/**
 * Answers auction details after a 500 ms suspend, using testEvent(). The connection-style methods
 * push fixed data straight into the listener of request.sseRequest, using mockItems() and
 * mockCategories(), and nothing stays open afterwards. That is why closeConnection can ignore its
 * tag.
 */
class MockAuctionPreviewRepository : AuctionPreviewRepository {

    override suspend fun loadAuctionDetails(request: AuctionDetailsRequest): RESTResponse<AuctionDetailsResponse> {
        delay(500)
        return RESTResponse.Success(AuctionDetailsResponse(testEvent()))
    }

    override fun openItemsConnection(
        request: ItemsRequest
    ) {
        // onData runs once, on the caller's thread, before openItemsConnection returns, and no
        // later updates follow.
        val response: ItemListResponse = ItemListResponse(mockItems())
        request.sseRequest.listener.onData(response)
    }

    override fun openItemDetailsConnection(request: ItemDetailsRequest) {
        // Matches request.item against the ids 1–7 built by mockItems(). A request for 3 delivers
        // "Auction Item 3", and a request for 8 finds null and goes to onError.
        val item = mockItems().firstOrNull { it.id == request.item }
        if (item != null) {
            request.sseRequest.listener.onData(item)
        } else {
            request.sseRequest.listener.onError(APIError("Item Not Found"))
        }
    }

    override fun openCategoriesConnection(request: CategoriesRequest) {
        val response: CategoriesResponse = CategoriesResponse(mockCategories())
        request.sseRequest.listener.onData(response)
    }

    /**
     * Nothing is held open here, so there is nothing to release and the tag is unused.
     */
    override fun closeConnection(tag: Any) {
    }
}
