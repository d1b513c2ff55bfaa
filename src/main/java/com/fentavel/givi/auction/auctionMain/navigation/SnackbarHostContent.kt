package com.fentavel.givi.auction.auctionMain.navigation

import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/**
 * Content for the SnackbarHost in the [AuctionMainNavHost].
 * This class provides the [SnackbarHost] composable with the custom [SnackbarContent].
 *
 * @param state The centralized state for the [AuctionMainNavHost],
 * which holds the current snack level.
 */
internal class SnackbarHostContent (
    private val state: AuctionMainState,
) : @Composable (SnackbarHostState) -> Unit {
    /**
     * Every snackbar shown through this host is drawn by SnackbarContent, so all of them take
     * their colour from the shared snack level.
     */
    @Composable
    override fun invoke(data: SnackbarHostState) {
        SnackbarHost(
            hostState = data,
            snackbar = { SnackbarContent(
                state
            )(it) }
        )
    }
}
