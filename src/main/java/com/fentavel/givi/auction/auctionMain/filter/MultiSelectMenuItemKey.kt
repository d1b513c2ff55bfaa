/*
 * Turns a key function of index and option into an index-only key by looking up items[index]; an
 * out-of-range index throws.
 */
package com.fentavel.givi.auction.auctionMain.filter

import com.fentavel.androidcore.model.refine_options.FilterOption

class MultiSelectMenuItemKey(private val key: (Int, FilterOption) -> Any, private val items: List<FilterOption>) :
    (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
