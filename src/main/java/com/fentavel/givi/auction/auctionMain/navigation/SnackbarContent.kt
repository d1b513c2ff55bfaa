package com.fentavel.givi.auction.auctionMain.navigation

import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState
import com.fentavel.givi.auction.ui.theme.auctionRedLabel
import com.fentavel.givi.auction.ui.theme.primaryOrange

/**
 * Content for the Snackbar in the [AuctionMainNavHost].
 * This class provides the [Snackbar] composable with the appropriate colors based on the snack level.
 *
 * @param state The centralized state for the [AuctionMainNavHost],
 * which holds the current snack level.
 */
internal class SnackbarContent (
    private val state: AuctionMainState,
) : @Composable (SnackbarData) -> Unit {
    @Composable
    override fun invoke(it: SnackbarData) {
        // The colour comes from state.snackLevel, not from the snackbar data, so the level in
        // effect when this composes decides it. Levels 2 and 3 get their own backgrounds; any
        // other value uses the default.
        val backgroundColor = when (state.snackLevel) {
            2 -> primaryOrange
            3 -> auctionRedLabel
            else -> SnackbarDefaults.backgroundColor
        }

        // Text is white on every background.
        Snackbar(
            snackbarData = it,
            backgroundColor = backgroundColor,
            contentColor = Color.White
        )
    }
}
