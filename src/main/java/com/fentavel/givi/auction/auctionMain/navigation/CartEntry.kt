/*
 * Renders the cart destination. Each composition shows checkout and draws CartScreen with the
 * auction and cart view models. Once per back stack entry, it records Cart as the current screen.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.fentavel.givi.auction.auctionMain.cart.CartScreen
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

internal class CartEntry(
    private val state: AuctionMainState,
    private val paddingValues: PaddingValues,
) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // The other destinations in this package hide checkout, but the cart shows it, again on
        // each composition.
        state.navigationState.showCheckout()

        CartScreen(
            auctionViewModel = state.auctionViewModel,
            cartViewModel = state.cartViewModel,
            paddingValues = paddingValues,
            onBrowse = NavigateHomeFromCart(state),
        )

        LaunchedEffect(key1 = it, block = SetCartScreenEffect(state))
    }
}
