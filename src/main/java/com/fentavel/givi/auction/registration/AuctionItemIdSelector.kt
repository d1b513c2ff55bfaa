/*
 * A single shared function object that returns an add-on item's id, which may be null.
 */
package com.fentavel.givi.auction.registration

import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem

internal object AuctionItemIdSelector : (AuctionRegistrationItem) -> Any? {
    override fun invoke(item: AuctionRegistrationItem): Any? = item.id
}
