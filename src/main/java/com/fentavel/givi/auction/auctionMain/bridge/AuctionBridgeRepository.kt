package com.fentavel.givi.auction.auctionMain.bridge

import androidx.lifecycle.LiveData
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails
import com.fentavel.androidcore.model.request_response.RESTResponse

/**
 * Interface for auction bridge repositories.
 */
interface AuctionBridgeRepository {

    /**
     * LiveData providing access to all items in the loaded auction's catalog.
     */
    val items: LiveData<List<AuctionItem>>

    /**
     * LiveData providing access to all tags in the loaded auction's catalog.
     */
    val tags: LiveData<List<String>>

    /**
     * LiveData providing access to the attendee.
     */
    val attendee: LiveData<Attendee>

    /**
     * Attempts to update the attendee and returns the wrapped [Attendee].
     *
     * @param request - [AttendeeUpdateRequest] containing the contact details to update
     * as well as the notification preferences.
     */
    suspend fun updateAttendee(request: AttendeeUpdateRequest): RESTResponse<Attendee>

    /**
     * LiveData providing access to all categories in the loaded auction's catalog.
     */
    val categories: LiveData<List<AuctionCategory>>

    /**
     * LiveData providing access to the attendee's tickets.
     */
    val tickets: LiveData<List<Attendee>>

    /**
     * LiveData providing access to the event's gift assist config.
     */
    val giftAssistDetails: LiveData<GiftAssistDetails>

    /**
     * LiveData providing access to an item from the loaded auction.
     */
    fun getItemDetails(itemId: Long): LiveData<AuctionItem?>

    /**
     * LiveData providing access to the payment success/error message after checkout.
     */
    val checkoutMessage: LiveData<String>

    /**
     * Attempts to retrieve the checkout details from the server.
     */
    suspend fun getCheckoutDetails(request: AuctionCheckoutDetailsRequest): RESTResponse<AuctionCheckoutDetailsResponse>

    /**
     * Attempts to send a bid on behalf of the user.
     */
    suspend fun placeBid(request: AuctionItemActionRequest.Bid): RESTResponse<AuctionItemActionResponse>

    /**
     * Submits the checkout request.
     */
    suspend fun processCheckout(request: AuctionCheckoutRequest): RESTResponse<AuctionCheckoutResponse>

    /**
     * Attempts to send a contribution on behalf of the user.
     */
    suspend fun makeContribution(request: AuctionItemActionRequest.Contribute): RESTResponse<AuctionItemActionResponse>

    /**
     * Attempts to purchase an item on behalf of the user.
     */
    suspend fun buyItem(request: AuctionItemActionRequest.Purchase): RESTResponse<AuctionItemActionResponse>

    /**
     * Attempts to follow an item on behalf of the user.
     */
    suspend fun followItem(request: AuctionFollowItemRequest): RESTResponse<Boolean>

    /**
     * Attempts to unfollow an item on behalf of the user.
     */
    suspend fun unfollowItem(request: AuctionFollowItemRequest): RESTResponse<Boolean>

    /**
     * Attempts to delete notifications.
     */
    suspend fun deleteNotifications(request: DeleteNotificationsRequest): RESTResponse<Boolean>

}
