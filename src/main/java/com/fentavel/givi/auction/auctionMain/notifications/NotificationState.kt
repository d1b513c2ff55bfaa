/*
 * Drives a timed notification banner through a shared transition state. showNotification stores
 * the notification, cancels any earlier timer and launches a coroutine that shows the banner,
 * waits the duration, then hides it, so a new notification restarts the countdown.
 * dismissNotification hides it at once and stops the timer. notificationAction derives the offered
 * action from the notification's bidder number.
 */
package com.fentavel.givi.auction.auctionMain.notifications

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.fentavel.givi.model.GiviNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NotificationState(
    val transitionState: MutableTransitionState<Boolean>,
    val bidderNumber: Int,
    val hasMultipleTickets: Boolean,
    private val coroutineScope: CoroutineScope,
    private val duration: Long,
) {

    private var notificationJob: Job? = null
    var notification: GiviNotification by mutableStateOf(GiviNotification())

    val notificationAction: NotificationAction
        get() {
            // SWITCH needs a positive bidder number, several tickets and a bidder other than the
            // current one; e.g. current 5 and notification 7 gives SWITCH, while notification 0 or
            // 5 gives DISMISS. CHECKOUT is never returned here.
            return if (notification.bidderNum > 0 && hasMultipleTickets && bidderNumber != notification.bidderNum) {
                NotificationAction.SWITCH
            } else {
                NotificationAction.DISMISS
            }
        }

    fun showNotification(notification: GiviNotification) {
        this.notification = notification
        // Show the notification, then hide it again once the duration has elapsed
        notificationJob?.cancel()
        notificationJob = coroutineScope.launch {
            transitionState.targetState = true
            delay(duration)
            transitionState.targetState = false
        }
    }

    fun dismissNotification() {
        transitionState.targetState = false
        notificationJob?.cancel()
    }

    enum class NotificationAction {
        CHECKOUT,
        SWITCH,
        DISMISS
    }
}

@Composable
fun rememberNotificationState(
    transitionState: MutableTransitionState<Boolean>,
    bidderNumber: Int,
    hasMultipleTickets: Boolean,
    scope: CoroutineScope = rememberCoroutineScope(),
    duration: Long = 3000L,
): NotificationState {
    // Keyed only on bidderNumber, so changing hasMultipleTickets, scope or duration alone keeps
    // the old instance.
    return remember(bidderNumber) {
        NotificationState(transitionState, bidderNumber, hasMultipleTickets, scope, duration)
    }
}
