package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.model.GiviNotification

/** Default no-op notification callback passed to [AuctionMainNavHost]. */
private object AuctionMainNavHostNotificationClick : (GiviNotification) -> Unit {
	/**
	 * Ignores the notification, so a click has no effect.
	 */
	override fun invoke(it: GiviNotification) {}
}
