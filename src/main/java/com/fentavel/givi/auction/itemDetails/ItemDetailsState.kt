package com.fentavel.givi.auction.itemDetails

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionSheetState
import com.fentavel.givi.auction.auctionMain.navigation.AuctionViewModel
import com.fentavel.givi.auction.ui.components.AlertState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the shared state for one item details screen. Snackbars are launched on the given scope
 * and shown through the scaffold's host.
 */
class ItemDetailsState(
    val detailsViewModel: AuctionItemDetailsViewModel,
    val auctionViewModel: AuctionViewModel,
    val timer: SharedTimer,
    val sheetState: ActionSheetState,
    val alertState: AlertState,
    val coroutineScope: CoroutineScope,
    val scaffoldState: ScaffoldState,
) {

    /**
     * The current snack level. This dictates the snackbar
     * color when it is shown with {@code showSnack()}.
     */
    var snackLevel by mutableStateOf(0)
        /**
         * Only showSnack changes the level.
         */
        private set

    /**
     * Incremented by {@code allowItemUpdate()} to signal an item update.
     */
    var updateCounter by mutableStateOf(0L)
        private set

    /**
     * Observers react to the value changing, not to any specific count. A Long makes wrapping
     * around practically unreachable.
     */
    fun allowItemUpdate() { updateCounter++ }

    /**
     * Displays a snackbar inside the ItemDetails composable.
     *
     * @param message A formatted {String} to show inside the Snackbar.
     * @param level Used as the color identifier for the current snackbar.
     */
    fun showSnack(
        message: String,
        level: Int
    ) {
        coroutineScope.launch {
            // The level is set before showSnackbar suspends, so the color is already chosen when
            // the message appears.
            this@ItemDetailsState.snackLevel = level
            // This suspends until the snackbar is dismissed or times out.
            scaffoldState.snackbarHostState.showSnackbar(message)
        }
    }
}
