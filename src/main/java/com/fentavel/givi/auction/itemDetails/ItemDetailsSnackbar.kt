/*
 * Composable that draws a snackbar with white content and picks its background color from the
 * snack level last stored on the shared item details state by showSnack.
 */
package com.fentavel.givi.auction.itemDetails

import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.fentavel.givi.auction.ui.theme.auctionRedLabel
import com.fentavel.givi.auction.ui.theme.primaryOrange

@Composable
fun ItemDetailsSnackbar(
    it: SnackbarData,
    state: ItemDetailsState
) {
    // Level 2 gives orange and 3 the red label color; level 1, the initial 0 and any other value
    // use the default background.
    val backgroundColor = when (state.snackLevel) {
        1 -> SnackbarDefaults.backgroundColor
        2 -> primaryOrange
        3 -> auctionRedLabel
        else -> SnackbarDefaults.backgroundColor
    }
    Snackbar(snackbarData = it, backgroundColor = backgroundColor, contentColor = Color.White)
}
