/*
 * Three possible checkout outcomes: success, a forfeit-winning flag, or an error carrying a
 * user-facing message.
 */
package com.fentavel.givi.auction.auctionMain.bridge

sealed class AuctionCheckoutResponse {
    object Success : AuctionCheckoutResponse()
    object ForfeitWinning : AuctionCheckoutResponse()
    data class Error(val message: String) : AuctionCheckoutResponse()
}
