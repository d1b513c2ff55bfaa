package com.fentavel.givi.auction.ui.components

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainScreen

/**
 * Top-level destinations shown in the auction bottom navigation.
 */
enum class AuctionNavigationTab {
    HOME,
    ACTIVITY,
    CART,
    MENU;

    /** Mapping method to easily transition between NavTabs and real AuctionScreen states */
    fun toAuctionScreen(): AuctionMainScreen = when (this) {
        HOME -> AuctionMainScreen.Home
        ACTIVITY -> AuctionMainScreen.MyActivity
        CART -> AuctionMainScreen.Cart
        MENU -> AuctionMainScreen.Menu
    }
}
