package com.fentavel.givi.auction.auctionMain.navigation

/**
 * Default no-op callback passed to [AuctionMainNavHost].
 */
private object AuctionMainNavHostNoOp : () -> Unit {
	/**
	 * Empty body: invoking it does nothing and never throws.
	 */
	override fun invoke() {}
}
