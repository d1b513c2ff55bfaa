/*
 * Turns a per-item key function into an index-based key lookup for a lazy list. The index must lie
 * within items.
 */
package com.fentavel.givi.auction.registration

import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem

internal class AddonItemKey(
    private val key: (AuctionRegistrationItem) -> Any,
    private val items: List<AuctionRegistrationItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
