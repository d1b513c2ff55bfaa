/*
 * Adapts onFullSwipe to a no-argument function that passes itemState's value as it is read at each
 * invoke, not at construction.
 */
package com.fentavel.givi.auction.auctionMain.myActivity

import androidx.compose.runtime.MutableState

import com.fentavel.androidcore.model.auction_item.AuctionItem

private class ActivityItemCardLambda6_2_2_1(
	private val onFullSwipe: (AuctionItem) -> Unit,
	private val itemState: MutableState<AuctionItem>
) : Function0<Unit> {
	override fun invoke() = onFullSwipe(itemState.value)
}
