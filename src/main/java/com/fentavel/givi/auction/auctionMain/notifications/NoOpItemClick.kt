/*
 * Singleton callback that discards the notification passed to it and returns Unit.
 */
package com.fentavel.givi.auction.auctionMain.notifications

import com.fentavel.givi.model.GiviNotification

private object NoOpItemClick : (GiviNotification) -> Unit {
    override fun invoke(notification: GiviNotification) = Unit
}
