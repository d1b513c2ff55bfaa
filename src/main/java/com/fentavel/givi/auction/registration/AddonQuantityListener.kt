/*
 * Binds one fixed add-on to a two-argument callback, so a row reports only the new quantity and
 * the callback still gets the item.
 */
package com.fentavel.givi.auction.registration

import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem

internal class AddonQuantityListener(
    private val onQuantityUpdated: (AuctionRegistrationItem, Int) -> Unit,
    private val item: AuctionRegistrationItem
) : (Int) -> Unit {
    override fun invoke(update: Int) = onQuantityUpdated(item, update)
}
