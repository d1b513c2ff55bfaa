/*
 * Callback that accepts a notification and does nothing with it.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.model.GiviNotification

private object AuctionMainNavHostNotificationDismiss : (GiviNotification) -> Unit {
	override fun invoke(it: GiviNotification) {}
}
