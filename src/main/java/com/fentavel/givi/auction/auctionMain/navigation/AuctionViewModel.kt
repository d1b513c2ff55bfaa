/*
 * Exposes the auction repository's LiveData as StateFlows for the view, and turns view actions
 * (follow, checkout, bid, purchase, contribute, attendee updates) into repository calls. Each
 * action builds its request from the current account id in DataRequestQueue and the ticket holder
 * and auction id in AuctionHelper, then launches a coroutine on Dispatchers.IO. Inside it the
 * loading flag is set, the repository is awaited, and the caller's onSuccess runs from the
 * onSuccessfulAPIResponse block after loading is cleared. Several actions first check the shared
 * loading flag and return early when it is set. Follow, unfollow and attendee updates also write
 * the result back into AuctionHelper's local state.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.attendee.auction.NotificationPreferences
import com.fentavel.androidcore.model.category.AuctionCategoryVisibility
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails
import com.fentavel.givi.auction.auctionMain.bridge.AttendeeUpdateRequest
import com.fentavel.givi.auction.auctionMain.bridge.AuctionBridgeRepository
import com.fentavel.givi.auction.auctionMain.bridge.AuctionCheckoutDetailsRequest
import com.fentavel.givi.auction.auctionMain.bridge.AuctionCheckoutDetailsResponse
import com.fentavel.givi.auction.auctionMain.bridge.AuctionCheckoutRequest
import com.fentavel.givi.auction.auctionMain.bridge.AuctionCheckoutResponse
import com.fentavel.givi.auction.auctionMain.bridge.AuctionFollowItemRequest
import com.fentavel.givi.auction.auctionMain.bridge.AuctionItemActionRequest
import com.fentavel.givi.auction.auctionMain.bridge.AuctionItemActionResponseData
import com.fentavel.givi.singleton.AuctionHelper
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.viewmodel.GiviViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

/**
 * Needs an AuctionBridgeRepository, which it receives through Factory.
 */
class AuctionViewModel(
    private val repository: AuctionBridgeRepository,
) : GiviViewModel() {


    /**
     * Hands the same repository to every AuctionViewModel it creates.
     */
    class Factory(
        private val repository: AuctionBridgeRepository,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also passes for supertypes, so asking for ViewModel::class.java
            // yields an AuctionViewModel too; any unrelated class reaches the throw below.
            if (modelClass.isAssignableFrom(AuctionViewModel::class.java)) {
                // The cast holds because the check above guarantees T is AuctionViewModel or one
                // of its supertypes.
                @Suppress("UNCHECKED_CAST")
                return AuctionViewModel(repository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }


    // ============================= //
    // === Direct Pass-Throughs === //
    // ============================ //

    val unfilteredItems = repository.items.asFlow().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        emptyList()
    )

    /**
     * Each pass-through converts a LiveData to a flow and shares it in viewModelScope. It keeps
     * the upstream alive for 5 seconds after the last collector leaves, so a brief resubscribe
     * such as a rotation does not restart it. Until the first emission it holds the given initial
     * value.
     */
    val categories = repository.categories.asFlow().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        emptyList()
    )

    val tags = repository.tags.asFlow().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        emptyList()
    )

    /**
     * Starts as null, unlike the list flows, until the repository emits an attendee.
     */
    val attendee = repository.attendee.asFlow().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        null
    )

    val tickets = repository.tickets.asFlow().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        emptyList()
    )

    /**
     * Starts as GiftAssistDetails.none() rather than null until the repository emits.
     */
    val giftAssist = repository.giftAssistDetails.asFlow().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        GiftAssistDetails.none()
    )

    /**
     * Reads the repository value at each access instead of collecting it, so a caller holding the
     * result sees no later changes.
     */
    val checkoutMessage
        get() = repository.checkoutMessage.value

    // ================== //
    // === Data Logic === //
    // ================== //

    fun reloadAuction() {

        // Drops a reload while loading is already true; a null loading value counts as not
        // loading.
        if (loading.value == true) return

        startLoading()

        // Loading is cleared only when AuctionHelper invokes this completion callback.
        AuctionHelper.getInstance().forceUpdateAuction {
            stopLoading()
        }
    }

    /**
     * IDs for all the items which are public and started.
     */
    val activeItemIds
        get() = unfilteredItems.value
            .filter { it.category.visibility == AuctionCategoryVisibility.PUBLIC && it.category.hasStarted }
            .map { it.id }

    // ========================= //
    // === Actions from View === //
    // ========================= //

    fun followItem(
        item: Long,
        onSuccess: () -> Unit = {}
    ) {

        // Falls back to account id 0 when no user account is set.
        val accountId = DataRequestQueue.getInstance().userAccount?.id ?: 0
        val holder = AuctionHelper.getInstance().ticketHolder

        val body = AuctionFollowItemRequest(
            item,
            accountId,
            holder.bidderId,
            AuctionHelper.getInstance().auctionId
        )

        // The request is built before this guard, so a call made while loading builds it and then
        // discards it.
        if (loading.value == true) return

        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            val response = repository.followItem(body)
            // The local watch state in AuctionHelper is set to followed only inside this success
            // block, so a failed call leaves it unchanged.
            onSuccessfulAPIResponse(response) {
                stopLoading()
                // we care that it succeeded, not its content
                AuctionHelper.getInstance().auction.watchProduct(true, item)
                onSuccess()
            }
        }

    }

    fun unfollowItem(
        item: Long,
        onSuccess: () -> Unit = {}
    ) {

        val accountId = DataRequestQueue.getInstance().userAccount?.id ?: 0
        val holder = AuctionHelper.getInstance().ticketHolder

        val body = AuctionFollowItemRequest(
            item,
            accountId,
            holder.bidderId,
            AuctionHelper.getInstance().auctionId
        )

        // Same guard as followItem; on success the item is marked unwatched locally with
        // watchProduct(false, item).
        if (loading.value == true) return

        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            val response = repository.unfollowItem(body)
            onSuccessfulAPIResponse(response) {
                stopLoading()
                // we care that it succeeded, not its content
                AuctionHelper.getInstance().auction.watchProduct(false, item)
                onSuccess()
            }
        }
    }

    /**
     * The decoded details are passed straight to onSuccess after loading is cleared.
     */
    fun getCheckoutDetails(
        onSuccess: (AuctionCheckoutDetailsResponse) -> Unit
    ) {

        val accountId = DataRequestQueue.getInstance().userAccount?.id ?: 0
        val holder = AuctionHelper.getInstance().ticketHolder

        val body = AuctionCheckoutDetailsRequest(
            accountId,
            holder.bidderId,
            AuctionHelper.getInstance().auctionId
        )

        if (loading.value == true) return

        viewModelScope.launch(Dispatchers.IO) {
            startLoading()

            val response = repository.getCheckoutDetails(body)
            onSuccessfulAPIResponse(response) {
                stopLoading()
                onSuccess(it)
            }
        }

    }

    /**
     * Holds the most recent checkout coroutine so processCheckout can see whether one is still
     * active.
     */
    private var checkoutJob: Job? = null

    /**
     * giftAssist is an optional extra amount and overrideLoss a flag; both are copied into the
     * request unchanged.
     */
    fun processCheckout(
        giftAssist: Double? = null,
        overrideLoss: Boolean = false,
        onSuccess: (AuctionCheckoutResponse) -> Unit
    ) {

        val accountId = DataRequestQueue.getInstance().userAccount?.id ?: 0
        val holder = AuctionHelper.getInstance().ticketHolder

        val body = AuctionCheckoutRequest(
            accountId,
            holder.bidderId,
            AuctionHelper.getInstance().auctionId,
            giftAssist,
            overrideLoss
        )

        // Skipped entirely while loading is set or a checkout is still running, so a second tap
        // cannot submit a second checkout request at the same time.
        if (loading.value == true || checkoutJob?.isActive == true) return

        checkoutJob = viewModelScope.launch(Dispatchers.IO) {
            startLoading()

            val response = repository.processCheckout(body)
            onSuccessfulAPIResponse(response) {
                stopLoading()
                // An Error variant still arrives through the success block, so it is posted as an
                // APIError with its message and onSuccess is not called.
                if (it is AuctionCheckoutResponse.Error) {
                    postError(APIError(it.message))
                } else {
                    onSuccess(it)
                }
            }
        }

    }

    // ========================== //
    // === Item Interactivity === //
    // ========================== //

    fun placeBid(
        itemId: Long,
        bidAmount: Double,
        onSuccess: (AuctionItemActionResponseData) -> Unit
    ) {

        val accountId = DataRequestQueue.getInstance().userAccount?.id ?: 0
        val holder = AuctionHelper.getInstance().ticketHolder

        val body = AuctionItemActionRequest.Bid(
            itemId,
            accountId,
            AuctionHelper.getInstance().auctionId,
            holder.bidderId,
            bidAmount
        )

        // There is no loading guard here, so every call launches its own bid request even while
        // another action is loading.
        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            val response = repository.placeBid(body)
            onSuccessfulAPIResponse(response) {
                stopLoading()
                // Callers get only the inner response data, not the wrapper returned by the
                // repository.
                onSuccess(it.response)
            }
        }

    }

    fun purchase(
        itemId: Long,
        quantity: Int,
        option: String?,
        onSuccess: (AuctionItemActionResponseData) -> Unit
    ) {

        val accountId = DataRequestQueue.getInstance().userAccount?.id ?: 0
        val holder = AuctionHelper.getInstance().ticketHolder

        val body = AuctionItemActionRequest.Purchase(
            itemId,
            accountId,
            AuctionHelper.getInstance().auctionId,
            holder.bidderId,
            quantity,
            option
        )

        // Same flow as placeBid: no loading guard, and option may be null and is passed through as
        // is.
        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            val response = repository.buyItem(body)
            onSuccessfulAPIResponse(response) {
                stopLoading()
                onSuccess(it.response)
            }
        }

    }
    
    fun contribute(
        itemId: Long,
        amount: Double,
        onSuccess: (AuctionItemActionResponseData) -> Unit
    ) {

        val accountId = DataRequestQueue.getInstance().userAccount?.id ?: 0
        val holder = AuctionHelper.getInstance().ticketHolder

        val body = AuctionItemActionRequest.Contribute(
            itemId,
            accountId,
            AuctionHelper.getInstance().auctionId,
            holder.bidderId,
            amount
        )

        // Like placeBid and purchase, contributions launch on every call without checking loading.
        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            val response = repository.makeContribution(body)
            onSuccessfulAPIResponse(response) {
                stopLoading()
                onSuccess(it.response)
            }
        }

    }

    // ================== //
    // === Attendance === //
    // ================== //

    fun updateAttendee(
        bidderId: Long,
        auctionId: Long,
        contact: Contact,
        notificationPreferences: NotificationPreferences,
        silent: Boolean = false,
        onSuccess: (Attendee) -> Unit = {}
    ) {

        // Unlike the other actions, bidderId and auctionId come from the caller rather than from
        // AuctionHelper; only the account id is looked up.
        val accountId = DataRequestQueue.getInstance().userAccount?.id ?: 0

        val body = AttendeeUpdateRequest(
            accountId,
            bidderId,
            auctionId,
            contact,
            notificationPreferences
        )

        viewModelScope.launch(Dispatchers.IO) {
            // A silent update never sets loading, and silent is also passed on so the response
            // handler can act on it.
            if (!silent) {
                startLoading()
            }
            val response = repository.updateAttendee(body)
            onSuccessfulAPIResponseSilent(response, silent) {
                stopLoading()
                // AuctionHelper's ticket holder is updated with the returned attendee before
                // onSuccess runs, so the callback already sees the new holder info.
                AuctionHelper.getInstance().updateTicketHolderInfo(it)
                onSuccess(it)
            }
        }

    }

}
