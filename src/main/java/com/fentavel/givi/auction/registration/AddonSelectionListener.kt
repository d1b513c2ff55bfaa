/*
 * Wraps the add-on selection callback in its own function object. Invoking it passes the item and
 * quantity straight through, unchanged.
 */
package com.fentavel.givi.auction.registration

import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem

internal class AddonSelectionListener(
    private val onAddonSelectionChanged: (AuctionRegistrationItem, Int) -> Unit,
) : (AuctionRegistrationItem, Int) -> Unit {
    override fun invoke(item: AuctionRegistrationItem, quantity: Int) =
        onAddonSelectionChanged(item, quantity)
}
