/*
 * Shows the signed-in account's notifications for the current auction as live Realm flows,
 * forwards notifications arriving on a relay to the screen unless paused, and marks notifications
 * as read or deleted. Deletion happens in two steps: rows are first flagged pendingDeletion, which
 * hides them from the notifications query at once, then the ids of all flagged rows are sent to
 * the server, and only a successful response removes the rows. Factory builds the view model from
 * its five constructor values.
 */
package com.fentavel.givi.auction.auctionMain.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fentavel.givi.auction.auctionMain.bridge.AuctionBridgeRepository
import com.fentavel.givi.auction.auctionMain.bridge.DeleteNotificationsRequest
import com.fentavel.givi.model.GiviNotification
import com.fentavel.givi.singleton.AuctionHelper
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.viewmodel.GiviViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.Sort
import io.realm.kotlin.toFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * accountId and auctionId are used only in the server delete request; the Realm queries filter by
 * the account and auction held in DataRequestQueue and AuctionHelper.
 */
class NotificationsViewModel(
    private val repository: AuctionBridgeRepository,
    private val accountId: Long,
    private val auctionId: Long,
    val bidderNumber: Int,
    val hasMultipleTickets: Boolean
) : GiviViewModel() {

    /**
     * Written by pause and resume and read by the relay subscriber on an IO thread; while true,
     * incoming notifications are dropped, not queued.
     */
    private var pauseNotifications = false

    /**
     * Newest first and without flagged rows, so a cleared notification vanishes before the server
     * confirms. WhileSubscribed(5000L) keeps the query running five seconds after the last
     * collector leaves; the starting value is an empty list.
     */
    val notifications: StateFlow<List<GiviNotification>> = Realm
        .getDefaultInstance()
        .where(GiviNotification::class.java)
        .equalTo(
            "accountId",
            DataRequestQueue.getInstance().userAccount.id
        )
        .equalTo(
            "auctionId",
            AuctionHelper.getInstance().auctionId
        )
        .equalTo("pendingDeletion", false)
        .sort(
            "timestamp",
            Sort.DESCENDING
        )
        .findAllAsync()
        .toFlow()
        .stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(5000L), listOf()
        )

    /**
     * Recomputed on each query result: a list of three with one acked yields 2.
     */
    val unreadNotificationsCount: StateFlow<Int> =
        notifications.map {
            notifications -> notifications.count { !it.acked }
        }.stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(5000L), 0
        )

    /**
     * Has no replay or buffer, so a notification emitted while nothing collects is lost.
     */
    val notificationToShow = MutableSharedFlow<GiviNotification>()

    /**
     * Subscribed when the view model is built and disposed in onCleared.
     */
    private val subscription: Disposable =
        DataRequestQueue.getInstance().notificationRelay
            .observeOn(Schedulers.io())
            .subscribe { notification ->
                if (pauseNotifications) {
                    return@subscribe
                }
                // emit is a suspend function, so it runs in a coroutine on viewModelScope.
                viewModelScope.launch {
                    notificationToShow.emit(notification)
                }
            }

    fun pauseNotifications() {
        pauseNotifications = true
    }

    fun resumeNotifications() {
        pauseNotifications = false
    }

    /**
     * Acks every visible notification in one transaction; the notifications flow then reports
     * them, dropping the unread count to zero.
     */
    fun ackAllNotifications() {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it
                    .where(GiviNotification::class.java)
                    .equalTo(
                        "accountId",
                        DataRequestQueue.getInstance().userAccount.id
                    )
                    .equalTo(
                        "auctionId",
                        AuctionHelper.getInstance().auctionId
                    )
                    .equalTo("pendingDeletion", false)
                    .findAllAsync()
                    .setBoolean("acked", true)
            }
        }
    }

    /**
     * Flags every visible notification, then starts the server delete.
     */
    fun clearNotifications() {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it
                    .where(GiviNotification::class.java)
                    .equalTo(
                        "accountId",
                        DataRequestQueue.getInstance().userAccount.id
                    )
                    .equalTo(
                        "auctionId",
                        AuctionHelper.getInstance().auctionId
                    )
                    .equalTo("pendingDeletion", false)
                    .findAllAsync()
                    .setBoolean("pendingDeletion", true)
                deleteFromServer()
            }
        }
    }

    /**
     * Matches by id alone, with no account or auction filter.
     */
    fun deleteNotification(notification: Long) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it
                    .where(GiviNotification::class.java)
                    .equalTo("id", notification)
                    .findAllAsync()
                    .setBoolean("pendingDeletion", true)
                deleteFromServer()
            }
        }
    }

    // Rows marked for deletion are removed locally once the server accepts the request.
    private fun deleteFromServer() {
        // Collects the id of every flagged row, with no account or auction filter, so rows left
        // flagged by an earlier delete that did not succeed are sent again with this one.
        val notifications = Realm
            .getDefaultInstance()
            .where(GiviNotification::class.java)
            .equalTo("pendingDeletion", true)
            .findAll()
            .map { it.id }

        val request = DeleteNotificationsRequest(notifications, accountId, auctionId)

        // Runs the request on the IO dispatcher; the success block below is the only place flagged
        // rows are removed.
        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            onSuccessfulAPIResponse(
                response = repository.deleteNotifications(request)
            ) {
                stopLoading()
                // Deletes the rows that are flagged when this transaction runs.
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransactionAsync {
                        it
                            .where(GiviNotification::class.java)
                            .equalTo("pendingDeletion", true)
                            .findAll()
                            .deleteAllFromRealm()
                    }
                }
            }
        }
    }

    /**
     * Disposing stops relay callbacks from launching into the now cancelled scope.
     */
    override fun onCleared() {
        super.onCleared()
        subscription.dispose()
    }

    class Factory(
        private val repository: AuctionBridgeRepository,
        private val accountId: Long,
        private val auctionId: Long,
        private val bidderNumber: Int,
        private val hasMultipleTickets: Boolean
    ): ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts NotificationsViewModel or any supertype of it; any other requested class
            // throws.
            if (modelClass.isAssignableFrom(NotificationsViewModel::class.java)) {
                return NotificationsViewModel(
                    repository,
                    accountId,
                    auctionId,
                    bidderNumber,
                    hasMultipleTickets
                ) as T
            } else {
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }
    }
}
