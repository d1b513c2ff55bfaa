package com.fentavel.givi.auction.registration.reviewScreen

import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem

/**
 * Converts a delete addon callback into a simplified lambda.
 */
internal class AddonCellOnDelete(
    private val onDelete: (AuctionRegistrationItem) -> Unit,
    private val addon: AuctionRegistrationItem
) : () -> Unit {
    /**
     * Invokes the bound addon, so a caller can trigger deletion without having the addon at hand.
     */
    override fun invoke() {
        onDelete(addon)
    }
}
