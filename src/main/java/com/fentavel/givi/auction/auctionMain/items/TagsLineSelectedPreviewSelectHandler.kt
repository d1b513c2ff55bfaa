/*
 * Provides a (String, Boolean) callback that ignores both arguments.
 */
package com.fentavel.givi.auction.auctionMain.items

private object TagsLineSelectedPreviewSelectHandler : (String, Boolean) -> Unit {
    override fun invoke(p1: String, p2: Boolean) {}
}
