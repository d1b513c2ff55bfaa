/*
 * Serves the auction screens from two sources. Read-only properties and getItemDetails pass
 * through to data held by the AuctionHelper singleton, while each suspend method turns a request
 * object into a POST call through APIHandler. Every network method follows the same path: it fills
 * an endpoint template with ids through String.format, builds a task from a JSON adapter that
 * parses the reply plus an APIError carrying a code, then builds a RESTRequest with the request's
 * fields as params. All calls use buildV1 except updateAttendee, which uses buildV3. The class
 * holds no fields, so it imposes no call order of its own.
 */
package com.fentavel.givi.auction.auctionMain.bridge

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.androidcore.api.APITaskBuilder
import com.fentavel.androidcore.api.RESTRequest
import com.fentavel.androidcore.api.RequestType
import com.fentavel.androidcore.api.buildV1
import com.fentavel.androidcore.api.buildV3
import com.fentavel.androidcore.api.jsonadapter.OkJsonAdapter
import com.fentavel.androidcore.func.extensions.buildJson
import com.fentavel.androidcore.func.extensions.getUtcOffset
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.adapter.auction.AuctionAttendeeJsonAdapter
import com.fentavel.givi.singleton.AuctionHelper
import java.util.Calendar

class AuctionBridgeRepositoryImpl : AuctionBridgeRepository {

    /**
     * Each getter looks up AuctionHelper.getInstance().auction on every read instead of caching
     * it, so callers see whatever auction the singleton holds at that moment.
     */
    override val items
        get() = AuctionHelper.getInstance().auction.dataBridge.items

    override val categories
        get() = AuctionHelper.getInstance().auction.dataBridge.categories

    override val tags
        get() = AuctionHelper.getInstance().auction.dataBridge.tags

    /**
     * Attendee and tickets come straight from the helper, not from the auction's dataBridge like
     * the other properties.
     */
    override val attendee
        get() = AuctionHelper.getInstance().attendee

    override val tickets
        get() = AuctionHelper.getInstance().tickets

    override val giftAssistDetails
        get() = AuctionHelper.getInstance().auction.dataBridge.giftAssistDetails

    override val checkoutMessage
        get() = AuctionHelper.getInstance().auction.dataBridge.checkoutMessage

    /**
     * Posts the bidder's checkout, including the gift-assist value, to the auction's checkout
     * path. AuctionCheckoutJsonAdapter parses the reply, and ABR007 is the code attached to the
     * task's error.
     */
    override suspend fun processCheckout(
            request: AuctionCheckoutRequest
    ): RESTResponse<AuctionCheckoutResponse> {
        // With auctionId 12 this gives "auctions/12/checkout/". %d needs an integer-typed id,
        // otherwise String.format throws.
        val endPoint = String.format(AUCTION_CHECKOUT, request.auctionId)
        return APIHandler.apiCall(
                task = APITaskBuilder(AuctionCheckoutJsonAdapter()).apply {
                    error = APIError("An error has occurred", "ABR007")
                }.build(),
                request = RESTRequest.Builder(endPoint).apply {
                    requestType = RequestType.POST
                    // Inside this nested apply, the bare names accountId, bidderId and giftAssist
                    // read the request's properties.
                    request.apply {
                        addParam("accountId", accountId)
                        addParam("bidderId", bidderId)
                        addParam("giftAssist", giftAssist)
                    }
                }.buildV1()
        )
    }

    /**
     * Uses the same checkout path as processCheckout. The get_purchases flag set to 1, and the
     * absence of a giftAssist param, are what set this lookup apart from placing a checkout.
     */
    override suspend fun getCheckoutDetails(
            request: AuctionCheckoutDetailsRequest
    ): RESTResponse<AuctionCheckoutDetailsResponse> {
        val endPoint = String.format(AUCTION_CHECKOUT, request.auctionId)
        return APIHandler.apiCall(
                task = APITaskBuilder(AuctionCheckoutDetailsJsonAdapter()).apply {
                    error = APIError("An error has occurred", "ABR006")
                }.build(),
                request = RESTRequest.Builder(endPoint).apply {
                    requestType = RequestType.POST
                    addParam("accountId", request.accountId)
                    addParam("bidderId", request.bidderId)
                    addParam("get_purchases", 1)
                }.buildV1()
        )
    }

    /**
     * Derives a LiveData from the shared items list. It re-runs the search on each new list and
     * emits null when no item has itemId, for example while the list is still empty.
     */
    override fun getItemDetails(itemId: Long): LiveData<AuctionItem?> {
        return AuctionHelper.getInstance().auction.dataBridge.items.map { items ->
            items.firstOrNull { it.id == itemId }
        }
    }

    /**
     * Follow and unfollow differ only in their path and error code. OkJsonAdapter turns the reply
     * into the Boolean result.
     */
    override suspend fun followItem(request: AuctionFollowItemRequest): RESTResponse<Boolean> {
        // auctionId 12 and itemId 345 give "auctions/12/items/345/follow". The two ids fill the %d
        // slots in that order.
        val endPoint = String.format(AUCTION_FOLLOW, request.auctionId, request.itemId)
        return APIHandler.apiCall(
                task = APITaskBuilder(OkJsonAdapter()).apply {
                    error = APIError("An error has occurred", "ABR001")
                }.build(),
                request = RESTRequest.Builder(endPoint).apply {
                    requestType = RequestType.POST
                    addParam("accountId", request.accountId)
                    addParam("bidderId", request.bidderId)
                }.buildV1()
        )
    }

    override suspend fun unfollowItem(request: AuctionFollowItemRequest): RESTResponse<Boolean> {
        val endPoint = String.format(AUCTION_UNFOLLOW, request.auctionId, request.itemId)
        return APIHandler.apiCall(
                task = APITaskBuilder(OkJsonAdapter()).apply {
                    error = APIError("An error has occurred", "ABR002")
                }.build(),
                request = RESTRequest.Builder(endPoint).apply {
                    requestType = RequestType.POST
                    addParam("accountId", request.accountId)
                    addParam("bidderId", request.bidderId)
                }.buildV1()
        )
    }

    /**
     * The adapter is given the AUCTION category and the bid amount along with the reply it parses.
     */
    override suspend fun placeBid(request: AuctionItemActionRequest.Bid): RESTResponse<AuctionItemActionResponse> {
        val endPoint = String.format(AUCTION_BID, request.auctionId, request.itemId)
        return APIHandler.apiCall(
                task = APITaskBuilder(AuctionItemActionJsonAdapter(AuctionCategoryType.AUCTION, request.bidAmount)).apply {
                    error = APIError("An error has occurred", "ABR003")
                }.build(),
                request = RESTRequest.Builder(endPoint).apply {
                    requestType = RequestType.POST
                    request.apply {
                        addParam("itemId", itemId)
                        addParam("accountId", accountId)
                        addParam("bidderId", bidderId)
                        // The offset is taken from the device clock at call time, so it is
                        // computed fresh for every request.
                        addParam("tz_offset", Calendar.getInstance().time.getUtcOffset())
                        addParam("bidAmount", bidAmount)
                    }
                }.buildV1()
        )
    }

    /**
     * Quantity is widened to Double for the adapter, so a quantity of 2 reaches it as 2.0, while
     * the qty param keeps the original value.
     */
    override suspend fun buyItem(request: AuctionItemActionRequest.Purchase): RESTResponse<AuctionItemActionResponse> {
        val endPoint = String.format(AUCTION_BUY, request.auctionId, request.itemId)
        return APIHandler.apiCall(
                task = APITaskBuilder(AuctionItemActionJsonAdapter(AuctionCategoryType.PURCHASE, request.quantity.toDouble())).apply {
                    error = APIError("An error has occurred", "ABR004")
                }.build(),
                request = RESTRequest.Builder(endPoint).apply {
                    requestType = RequestType.POST
                    request.apply {
                        addParam("accountId", accountId)
                        addParam("bidderId", bidderId)
                        addParam("tz_offset", Calendar.getInstance().time.getUtcOffset())
                        addParam("qty", quantity)
                        addParam("option", option)
                    }
                }.buildV1()
        )
    }

    /**
     * Contributions use the FUND_A_NEED category and post to the donate path. The amount is sent
     * both as a param and as the adapter's value.
     */
    override suspend fun makeContribution(request: AuctionItemActionRequest.Contribute): RESTResponse<AuctionItemActionResponse> {
        val endPoint = String.format(AUCTION_CONTRIBUTE, request.auctionId, request.itemId)
        return APIHandler.apiCall(
                task = APITaskBuilder(AuctionItemActionJsonAdapter(AuctionCategoryType.FUND_A_NEED, request.amount)).apply {
                    error = APIError("An error has occurred", "ABR005")
                }.build(),
                request = RESTRequest.Builder(endPoint).apply {
                    requestType = RequestType.POST
                    request.apply {
                        addParam("accountId", accountId)
                        addParam("bidderId", bidderId)
                        addParam("tz_offset", Calendar.getInstance().time.getUtcOffset())
                        addParam("amount", amount)
                    }
                }.buildV1()
        )
    }

    override suspend fun deleteNotifications(request: DeleteNotificationsRequest): RESTResponse<Boolean> {
        val endPoint = String.format(DELETE_NOTIFICATIONS, request.auctionId)
        // Each notification number becomes a key with value 1, so [5, 9] gives {"5":1,"9":1}. An
        // empty list still sends an empty object, and a repeated number writes the same key again.
        val toDelete = buildJson {
            for (number in request.notifications) {
                put("$number", 1)
            }
        }
        return APIHandler.apiCall(
                task = APITaskBuilder(LegacyOkJsonAdapter()).apply {
                    error = APIError("An error has occurred", "ABR006")
                }.build(),
                request = RESTRequest.Builder(endPoint).apply {
                    requestType = RequestType.POST
                    request.apply {
                        addParam("accountId", accountId)
                        addParam("notifications", toDelete)
                    }
                }.buildV1()
        )
    }

    /**
     * The only call here built with buildV3. The attendee path takes the auction id first and the
     * bidder id second.
     */
    override suspend fun updateAttendee(request: AttendeeUpdateRequest): RESTResponse<Attendee> {
        val endPoint = String.format(UPDATE_ATTENDEE, request.auctionId, request.bidderId)
        return APIHandler.apiCall(
                task = APITaskBuilder(AuctionAttendeeJsonAdapter()).apply {
                    error = APIError("An error has occurred", "ABR007")
                }.build(),
                request = RESTRequest.Builder(endPoint).apply {
                    requestType = RequestType.POST
                    request.apply {
                        addParam("accountId", accountId)
                        // The contact JSON gets notificationTypes added as an array, and the whole
                        // object is then sent as a single param.
                        addParam("contact", contact.toJson().apply{
                            put("notificationTypes", notificationTypes.toJsonArray())
                        })
                    }
                }.buildV3()
        )
    }

    /**
     * Path templates for String.format. Each %d needs an integer-typed argument, supplied as the
     * auction id first and then the item or bidder id.
     */
    companion object {
        private const val AUCTION_FOLLOW = "auctions/%d/items/%d/follow"

        private const val AUCTION_UNFOLLOW = "auctions/%d/items/%d/unfollow"

        /**
         * Checkout, notification and attendee paths end with a slash, while the item action paths
         * do not.
         */
        private const val AUCTION_CHECKOUT = "auctions/%d/checkout/"

        private const val AUCTION_BID = "auctions/%d/items/%d/bid"

        private const val AUCTION_BUY = "auctions/%d/items/%d/buy"

        private const val AUCTION_CONTRIBUTE = "auctions/%d/items/%d/donate"

        private const val DELETE_NOTIFICATIONS = "auctions/%d/notifications/clear/"

        private const val UPDATE_ATTENDEE = "auctions/%d/attendees/%d/"
    }
}
