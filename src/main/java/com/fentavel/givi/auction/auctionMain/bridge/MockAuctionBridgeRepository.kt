/*
 * Serves a fixed, in-memory auction data set through the AuctionBridgeRepository interface without
 * any network calls. Categories, tags, seven items and one attendee are built at construction and
 * exposed as LiveData. followItem and unfollowItem are the only methods here that change state.
 * Each finds an item by id in the original item list, copies it with a new isFollowing value, and
 * posts the latest list with that entry replaced to itemsLiveData, so observers of items see the
 * change. Every other stream keeps the value it starts with.
 */
package com.fentavel.givi.auction.auctionMain.bridge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.func.extensions.replace
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.auction.auctionMain.utility.buildCoreCategory
import com.fentavel.givi.auction.auctionMain.utility.buildCoreItem
import com.fentavel.givi.model.TicketHolder
import java.util.Date

class MockAuctionBridgeRepository: AuctionBridgeRepository {

    /**
     * Shared by items 1 to 4 and 7, so all of them reference this one category instance.
     */
    private val auctionCategory: AuctionCategory = buildCoreCategory(
        id = 1,
        name = "Auction Items",
        type = AuctionCategoryType.AUCTION
    )

    /**
     * Only item 5 uses this PURCHASE category, and that item also carries Purchase transactional
     * details to match.
     */
    private val storeCategory: AuctionCategory = buildCoreCategory(
        id = 2,
        name = "Store Items",
        type = AuctionCategoryType.PURCHASE
    )

    /**
     * Only item 6 uses this FUND_A_NEED category.
     */
    private val fanCategory: AuctionCategory = buildCoreCategory(
        id = 1,
        name = "Fun-a-Need Items",
        type = AuctionCategoryType.FUND_A_NEED
    )

    /**
     * Served by tags; every item's searchTags come from these four values, and item 4 carries
     * three of them.
     */
    private val mockTags: List<String> = listOf("Tag 1", "Tag 2", "Tag 3", "Tag 4")

    /**
     * Holds the three categories above plus a fourth, id 4, which no mock item references.
     */
    private val mockCategories: List<AuctionCategory> = listOf(
        auctionCategory,
        storeCategory,
        fanCategory,
        buildCoreCategory(
            id = 4,
            name = "More Items",
            type = AuctionCategoryType.AUCTION
        )
    )

    /**
     * The ids match the item numbers, 1 to 7. Only items 5 and 7 set transactionalDetails
     * explicitly: item 5 is a purchase at 10.0 with zero quantity, and item 7 is an auction at
     * 20.0 with one bid and a purchase record timestamped when this repository is created. The
     * other items take whatever buildCoreItem gives by default.
     */
    private val mockItems: List<AuctionItem> = listOf(
        buildCoreItem(
            id = 1,
            itemNumber = 1,
            category = auctionCategory,
            searchTags = listOf("Tag 1")
        ),
        buildCoreItem(
            id = 2,
            itemNumber = 2,
            category = auctionCategory,
            searchTags = listOf("Tag 2")
        ),
        buildCoreItem(
            id = 3,
            itemNumber = 3,
            category = auctionCategory,
            searchTags = listOf("Tag 3")
        ),
        buildCoreItem(
            id = 4,
            itemNumber = 4,
            category = auctionCategory,
            searchTags = listOf("Tag 1", "Tag 2", "Tag 3")
        ),
        buildCoreItem(
            id = 5,
            itemNumber = 5,
            category = storeCategory,
            transactionalDetails = TransactionalDetails.Purchase(
                price = 10.0,
                totalQuantityAvailable = 0,
                quantityAvailablePerBidder = 0,
                0,
                null,
                emptyList()
            ),
            searchTags = listOf("Tag 1")
        ),
        buildCoreItem(
            id = 6,
            itemNumber = 6,
            category = fanCategory,
            searchTags = listOf("Tag 2")
        ),
        buildCoreItem(
            id = 7,
            itemNumber = 7,
            category = auctionCategory,
            transactionalDetails = TransactionalDetails.Auction(
                currentPrice = 20.0,
                null,
                buyItNowPrice = null,
                null,
                emptyList(),
                null,
                bidCount = 1,
                purchase = TransactionalDetails.Auction
                    .AuctionPurchase(id = 0, timestamp = Date(), fulfilled = false, transactionId = 0),
                0
            ),
            searchTags = listOf("Tag 3")
        )
    )

    /**
     * Holds the current item list. followItem and unfollowItem post updated copies here, and
     * items exposes it.
     */
    private val itemsLiveData: MutableLiveData<List<AuctionItem>> = MutableLiveData(mockItems)
    /**
     * Seeded once; no method here posts to it, so categories always shows mockCategories.
     */
    private val categoriesLiveData = MutableLiveData(mockCategories)
    private val tagsLiveData = MutableLiveData(mockTags)
    /**
     * Seeded with item 1, the first entry of mockItems.
     */
    private val itemDetailsLiveData = MutableLiveData<AuctionItem?>(mockItems.first())
    /**
     * Built once from a TicketHolder with id 1 and bidder number 1, then converted with
     * toCoreAttendee. Each read of attendee wraps this same instance.
     */
    private val mockAttendee = TicketHolder().apply {
        id = 1L
        bidderNumber = 1
    }
        .toCoreAttendee()

    /**
     * Exposed under the read-only LiveData type, so only this class can post new lists.
     */
    override val items: LiveData<List<AuctionItem>> = itemsLiveData

    override val categories: LiveData<List<AuctionCategory>> = categoriesLiveData

    override val tags: LiveData<List<String>> = tagsLiveData

    /**
     * itemId is ignored, and every call returns the same LiveData holding item 1. For example,
     * getItemDetails(7) still yields item 1.
     */
    override fun getItemDetails(itemId: Long): LiveData<AuctionItem?> = itemDetailsLiveData

    /**
     * Each read wraps the attendee in a new LiveData, so earlier results never receive updates.
     */
    override val attendee: LiveData<Attendee>
        get() = MutableLiveData(mockAttendee)

    override val tickets: LiveData<List<Attendee>>
        get() = TODO("Not yet implemented")

    /**
     * Always GiftAssistDetails.none(), wrapped once at construction.
     */
    override val giftAssistDetails: LiveData<GiftAssistDetails> = MutableLiveData(
        GiftAssistDetails.none()
    )

    override val checkoutMessage: LiveData<String> = MutableLiveData("Checkout Message")

    override suspend fun getCheckoutDetails(
        request: AuctionCheckoutDetailsRequest
    ): RESTResponse<AuctionCheckoutDetailsResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun processCheckout(
        request: AuctionCheckoutRequest
    ): RESTResponse<out AuctionCheckoutResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun followItem(request: AuctionFollowItemRequest): RESTResponse<Boolean> {
        // Searches the fixed mockItems and not the latest posted list, so the copy starts from the
        // original item. An unknown id gives null and falls through to the Error below.
        val itemToFollow = mockItems.firstOrNull {
            it.id == request.itemId
        }

        itemToFollow?.copy(
            isFollowing = true
        )?.let { followedItem ->
            itemsLiveData.postValue(
                (itemsLiveData.value ?: mockItems).toMutableList().apply {
                    // The predicate matches on id, so only the entry with the requested id takes
                    // the followed copy.
                    replace(followedItem) {
                        it.id == itemToFollow.id
                    }
                }
            )

            // postValue applies on the main thread later, so items.value can still hold the
            // old list right after this returns.
            return RESTResponse.Success(true)
        }

        // Reached only when no mock item has the requested id, for example itemId 99.
        return RESTResponse.Error(APIError("An Error Has Occurred"))
    }

    override suspend fun unfollowItem(request: AuctionFollowItemRequest): RESTResponse<Boolean> {
        // Mirrors followItem, but the copy has isFollowing set to false.
        val itemToUnfollow = mockItems.firstOrNull {
            it.id == request.itemId
        }

        itemToUnfollow?.copy(
            isFollowing = false
        )?.let { unfollowedItem ->
            itemsLiveData.postValue(
                (itemsLiveData.value ?: mockItems).toMutableList().apply {
                    replace(unfollowedItem) {
                        it.id == itemToUnfollow.id
                    }
                }
            )

            return RESTResponse.Success(true)
        }

        // Reached only when no mock item has the requested id.
        return RESTResponse.Error(APIError("An Error Has Occurred"))
    }

    override suspend fun placeBid(
        request: AuctionItemActionRequest.Bid
    ): RESTResponse<AuctionItemActionResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun buyItem(
        request: AuctionItemActionRequest.Purchase
    ): RESTResponse<AuctionItemActionResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun makeContribution(
        request: AuctionItemActionRequest.Contribute
    ): RESTResponse<AuctionItemActionResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun deleteNotifications(request: DeleteNotificationsRequest): RESTResponse<Boolean> {
        TODO("Not yet implemented")
    }

    override suspend fun updateAttendee(request: AttendeeUpdateRequest): RESTResponse<Attendee> {
        TODO("Not yet implemented")
    }
}
