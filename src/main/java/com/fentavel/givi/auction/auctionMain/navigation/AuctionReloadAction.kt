package com.fentavel.givi.auction.auctionMain.navigation

/** Retries the auction load for the host composable. */
private class AuctionReloadAction(
	private val viewModel: AuctionViewModel
) : () -> Unit {
	/**
	 * Each call forwards straight to the view model to reload the auction.
	 */
	override fun invoke() {
		viewModel.reloadAuction()
	}
}
