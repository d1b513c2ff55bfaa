package com.fentavel.givi.auction.ui.components.snackbar

import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.fentavel.givi.auction.ui.theme.accessibleLightPurple
import com.fentavel.givi.auction.ui.theme.auctionRedLabel
import com.fentavel.givi.auction.ui.theme.primaryOrange

/**
 * Themed colors for a Givi snackbar: level colors and the action tint.
 */
object GiviSnackbarDefaults {

    /**
     * Action-text tint. In the light theme this uses [accessibleLightPurple];
     * in the dark theme it uses the theme's `primaryVariant`.
     */
    val primaryActionColor: Color
        /**
         * Composable getter, so it can only be read during composition and is re-evaluated on each
         * read, following light/dark theme switches.
         */
        @Composable get() = if (MaterialTheme.colors.isLight) {
            accessibleLightPurple
        } else {
            MaterialTheme.colors.primaryVariant
        }

    /**
     * Background color for a snackbar at the given [level]: orange for level 2, red for level 3,
     * otherwise the standard Material snackbar surface (`SnackbarDefaults.backgroundColor`).
     */
    @Composable
    fun colorForLevel(level: Int): Color = when (level) {
        // Levels match exactly, so 4 or higher is not treated as red.
        2 -> primaryOrange
        3 -> auctionRedLabel
        else -> SnackbarDefaults.backgroundColor
    }
}
