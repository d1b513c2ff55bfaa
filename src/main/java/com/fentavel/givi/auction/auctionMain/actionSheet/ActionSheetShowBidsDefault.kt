/*
 * No-op default show-bids handler that takes no arguments.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

internal object ActionSheetShowBidsDefault : (() -> Unit) {
    override fun invoke() {}
}
