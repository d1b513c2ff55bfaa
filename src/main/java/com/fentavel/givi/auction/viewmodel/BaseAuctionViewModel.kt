/*
 * Base view model for auction screens: it exposes the repository's attendee as a StateFlow and
 * sends follow and unfollow requests for an item. Each request takes the user, bidder and auction
 * ids from shared singletons, then calls the repository on the IO dispatcher. On a successful
 * response it ends loading, updates the watch state in the local auction and runs the caller's
 * callback.
 */
package com.fentavel.givi.auction.viewmodel

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.givi.auction.auctionMain.bridge.AuctionBridgeRepository
import com.fentavel.givi.auction.auctionMain.bridge.AuctionFollowItemRequest
import com.fentavel.givi.singleton.AuctionHelper
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.viewmodel.GiviViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

open class BaseAuctionViewModel(protected val repository: AuctionBridgeRepository) :
    GiviViewModel() {

    /**
     * The repository's LiveData is turned into a flow held in viewModelScope; it starts as null,
     * and the upstream stays collected for 5000 ms after the last subscriber leaves.
     */
    val attendee: StateFlow<Attendee?> = repository.attendee.asFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    fun reloadAuction() {
        startLoading()
        // Loading ends in the helper's callback, once the forced update calls back.
        AuctionHelper.getInstance().forceUpdateAuction { stopLoading() }
    }

    fun followItem(item: Long, onSuccess: () -> Unit = {}) {
        // With no signed-in account the request carries user id 0.
        val userId = DataRequestQueue.getInstance().userAccount?.id ?: 0L
        // The ids are read on the calling thread before launching, so the request uses the values
        // current at call time.
        val bidderId = AuctionHelper.getInstance().ticketHolder.bidderId
        val auctionId = AuctionHelper.getInstance().auctionId
        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            val response = repository.followItem(
                AuctionFollowItemRequest(
                    item,
                    userId,
                    bidderId,
                    auctionId
                )
            )
            onSuccessfulAPIResponse(response) {
                stopLoading()
                // Passing true marks the item as watched in the cached auction, matching the
                // server change without a reload.
                AuctionHelper.getInstance().auction.watchProduct(true, item)
                onSuccess()
            }
        }
    }

    fun unfollowItem(item: Long, onSuccess: () -> Unit = {}) {
        val userId = DataRequestQueue.getInstance().userAccount?.id ?: 0L
        val bidderId = AuctionHelper.getInstance().ticketHolder.bidderId
        val auctionId = AuctionHelper.getInstance().auctionId
        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            val response = repository.unfollowItem(
                AuctionFollowItemRequest(
                    item,
                    userId,
                    bidderId,
                    auctionId
                )
            )
            onSuccessfulAPIResponse(response) {
                stopLoading()
                // Passing false clears the item's watched flag in the cached auction.
                AuctionHelper.getInstance().auction.watchProduct(false, item)
                onSuccess()
            }
        }
    }
}
