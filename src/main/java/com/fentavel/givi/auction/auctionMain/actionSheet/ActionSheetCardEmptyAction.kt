/*
 * Shared no-op zero-argument action; invoking it has no effect.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

internal object ActionSheetCardEmptyAction : (() -> Unit) {
    override fun invoke() {}
}
