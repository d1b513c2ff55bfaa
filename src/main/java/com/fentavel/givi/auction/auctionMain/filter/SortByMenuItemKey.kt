/*
 * Turns a key function of index and sort item into an index-only key by looking up items[index];
 * an out-of-range index throws.
 */
package com.fentavel.givi.auction.auctionMain.filter

import com.fentavel.androidcore.model.refine_options.SortByMenuItem

class SortByMenuItemKey(
    private val key: (Int, SortByMenuItem) -> Any,
    private val items: List<SortByMenuItem>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
