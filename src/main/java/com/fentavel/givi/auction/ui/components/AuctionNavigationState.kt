package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Shared state holder for [AuctionNavigation].
 *
 * Holds the selected [AuctionNavigationTab] along with the current cart count, bidder number,
 * checkout visibility, and auction balance.
 */
class AuctionNavigationState {
    /** Which bottom nav tab is currently selected. */
    var selection by mutableStateOf(AuctionNavigationTab.HOME)
        /**
         * Setters are private, so outside code changes these values only through the update and
         * show/hide methods.
         */
        private set

    /** The cart item count. Defaults to 0. */
    var cartCount by mutableStateOf(0)
        private set

    /** The bidder number. Defaults to 0. */
    var bidderNumber by mutableStateOf(0)
        private set

    /** Whether the expandable checkout panel is visible. */
    var showCheckout by mutableStateOf(false)
        private set

    /** The user's balance used for the checkout pay button label. */
    var balance by mutableStateOf(0.0)
        private set

    /** Updates the selected tab. */
    fun selectTab(tab: AuctionNavigationTab) {
        selection = tab
    }

    /** Updates the cart count. */
    fun updateCartCount(count: Int) {
        // The count is stored as given with no range check, so negative values are kept.
        cartCount = count
    }

    /** Updates the bidder number. */
    fun updateBidderNumber(number: Int) {
        bidderNumber = number
    }

    /** Reveals the expandable checkout panel. */
    fun showCheckout() {
        // This assigns the property, not a call to the function of the same name.
        showCheckout = true
    }

    /** Hides the expandable checkout panel. */
    fun hideCheckout() {
        showCheckout = false
    }

    /** Updates the balance used for the checkout pay button label. */
    fun updateBalance(balance: Double) {
        // The this. prefix is needed because the parameter shadows the property.
        this.balance = balance
    }
}
