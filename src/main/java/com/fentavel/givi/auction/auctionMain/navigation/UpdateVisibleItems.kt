/*
 * Derives the visible auction list from the full item list by category start status.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.fentavel.androidcore.model.auction_item.AuctionItem

/**
 * Keeps only the items whose category has started.
 */
private fun updateVisibleItems(
	items: State<List<AuctionItem>>,
	visibleItems: MutableState<List<AuctionItem>>
) {
	// Replaces the whole list each call.
	visibleItems.value = items.value.filter { it.category.hasStarted }
}
