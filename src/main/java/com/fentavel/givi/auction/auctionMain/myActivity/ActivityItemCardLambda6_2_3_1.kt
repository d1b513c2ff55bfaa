/*
 * Turns onFullSwipe into a no-argument function; every invoke reads itemState.value again, so
 * later state changes reach the callback.
 */
package com.fentavel.givi.auction.auctionMain.myActivity

import androidx.compose.runtime.MutableState

import com.fentavel.androidcore.model.auction_item.AuctionItem

private class ActivityItemCardLambda6_2_3_1(
	private val onFullSwipe: (AuctionItem) -> Unit,
	private val itemState: MutableState<AuctionItem>
) : Function0<Unit> {
	override fun invoke() = onFullSwipe(itemState.value)
}
