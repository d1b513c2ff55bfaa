/*
 * Singleton notification callback that ignores its argument and does nothing when invoked.
 */
package com.fentavel.givi.auction.auctionMain.notifications

import com.fentavel.givi.model.GiviNotification

private object NoOpActionClick : (GiviNotification) -> Unit {
    override fun invoke(notification: GiviNotification) = Unit

}
