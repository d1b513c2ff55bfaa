package com.fentavel.givi.auction.auctionMain.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.fentavel.givi.auction.auctionMain.menu.MenuAction
import com.fentavel.givi.auction.auctionMain.menu.MenuScreen
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainScreen
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/**
 * Content composable for the main menu destination.
 * Renders the main menu screen within the navigation graph.
 *
 * @param state Central state of the auction main screen.
 * @param paddingValues Padding provided by the scaffold.
 * @param onMenuItemClicked Callback invoked with the selected menu action.
 */
internal class MenuDestinationContent(
    private val state: AuctionMainState,
    private val paddingValues: PaddingValues,
    private val onMenuItemClicked: (MenuAction) -> Unit,
) {
    /**
     * Runs in composition, so hideCheckout fires on every recomposition of this destination, not
     * only when it first appears.
     */
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // Hide the checkout whenever the menu is shown
        state.navigationState.hideCheckout()
        MenuScreen(
            modifier = Modifier.padding(paddingValues),
            hasMultipleTickets = state.notificationsViewModel.hasMultipleTickets,
            onMenuItemClicked = onMenuItemClicked,
        )
        // Keyed on the back stack entry, so the current screen is set once per entry, not on each
        // recomposition.
        LaunchedEffect(it) { state.updateCurrentScreen(AuctionMainScreen.Menu) }
    }
}
