/*
 * Adapts the view model's delete call to a callback that takes a whole notification, forwarding
 * only its id.
 */
package com.fentavel.givi.auction.auctionMain.notifications

import com.fentavel.givi.model.GiviNotification

internal class DeleteNotificationAction(
    private val notificationsViewModel: NotificationsViewModel
) : (GiviNotification) -> Unit {
    override fun invoke(notification: GiviNotification) {
        notificationsViewModel.deleteNotification(notification.id)
    }
}
