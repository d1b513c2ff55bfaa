/*
 * Turns a per-item content-type function into an index-based one for a lazy list by looking up the
 * add-on at that index.
 */
package com.fentavel.givi.auction.registration

import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem

internal class AddonItemContentType(
    private val contentType: (AuctionRegistrationItem) -> Any?,
    private val items: List<AuctionRegistrationItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
