/*
 * Draws each snackbar with the data the host supplies. The background color comes from the state's
 * current snack level, and the action color is the shared primary one.
 */
package com.fentavel.givi.auction.ticketDetails

import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable

import com.fentavel.givi.auction.ticketDetails.state.TicketDetailsState
import com.fentavel.givi.auction.ui.components.snackbar.GiviSnackbarDefaults

private class SnackbarContent(private val state:TicketDetailsState){
    @Composable
    operator fun invoke(it:SnackbarData){
        // snackLevel is read on every composition, so the level set in state picks the color.
        Snackbar(
            snackbarData = it,
            backgroundColor = GiviSnackbarDefaults.colorForLevel(
                state.snackLevel),
            actionColor = GiviSnackbarDefaults.
                primaryActionColor)
    }
}
