/*
 * Represents an auction item action result as either Success, with display texts, a level and a
 * pause flag, or Error, which carries only a message.
 */
package com.fentavel.givi.auction.auctionMain.bridge

/**
 * The data we want from an auction item action.
 *
 */
sealed class AuctionItemActionResponseData {

    /**
     * Every field has a default, so Success() alone holds 0, empty strings and false.
     */
    data class Success(
        val level: Int = 0,

        val message : String = "",

        val modalMessage : String = "",

        val messageTitle : String = "",

        val actionText : String = "",

        val neutralText : String = "",

        val pauseNextAction: Boolean = false
    ) : AuctionItemActionResponseData()

    data class Error(
        val message : String
    ) : AuctionItemActionResponseData()
}
