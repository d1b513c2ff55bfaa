package com.fentavel.givi.auction.auctionMain.bridge

/**
 * Builder used to create instances of [AuctionItemActionResponseData.Success]
 * by setting each parameter individually.
 */
class ResponseBuilder {
    /**
     * Unset fields default to level 0, no pause and empty texts. build() passes pauseNextAction
     * last to match the constructor order.
     */
    var level = 0
    var pauseNextAction = false
    var message = ""
    var modalMessage = ""
    var messageTitle = ""
    var actionText = ""
    var neutralText = ""

    /**
     * @return [AuctionItemActionResponseData.Success] with all of the configured parameters.
     */
    fun build() = AuctionItemActionResponseData.Success(
        level,
        message,
        modalMessage,
        messageTitle,
        actionText,
        neutralText,
        pauseNextAction
    )
}
