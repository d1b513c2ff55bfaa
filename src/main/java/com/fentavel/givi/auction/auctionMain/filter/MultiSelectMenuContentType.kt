/*
 * Gives every index a null content type, but first reads items[index], so an out-of-range index
 * throws.
 */
package com.fentavel.givi.auction.auctionMain.filter

import com.fentavel.androidcore.model.refine_options.FilterOption

class MultiSelectMenuContentType(private val items: List<FilterOption>) :
    (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
