/*
 * Names which start-bidding step to show: none, create password or login.
 */
package com.fentavel.givi.auction.findTicket

enum class StartBiddingScreen {
        NONE,
        CREATE_PASSWORD,
        LOGIN,
}
