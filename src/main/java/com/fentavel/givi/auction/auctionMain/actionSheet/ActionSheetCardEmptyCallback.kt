/*
 * Shared no-op zero-argument callback; calling it does nothing.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

internal object ActionSheetCardEmptyCallback : (() -> Unit) {
    override fun invoke() {}
}
