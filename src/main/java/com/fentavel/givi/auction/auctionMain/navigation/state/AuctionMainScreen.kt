/*
 * Names the auction main screen's tabs and bottom sheets, whose enum names serve as navigation
 * routes; each tab maps to a navigation bar tab.
 */
package com.fentavel.givi.auction.auctionMain.navigation.state

import com.fentavel.givi.auction.ui.components.AuctionNavigationTab

enum class AuctionMainScreen {
    Home,
    MyActivity,
    Cart,
    Menu;

    /**
     * The when is exhaustive, so a new screen won't compile until it has a tab mapping.
     */
    fun toNavigationTab(): AuctionNavigationTab = when (this) {
        Home -> AuctionNavigationTab.HOME
        MyActivity -> AuctionNavigationTab.ACTIVITY
        Cart -> AuctionNavigationTab.CART
        Menu -> AuctionNavigationTab.MENU
    }

    enum class BottomSheet {
        Notifications,
        Filter,
        Action,
        Checkout,
        Faq
    }
}
