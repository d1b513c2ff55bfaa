/*
 * Builds and remembers the state holder for the item-details screen, joining the two view models
 * with a shared timer, action sheet, alert, coroutine scope and scaffold. Each collaborator has a
 * remembered default, so callers can pass only the item and the view models.
 */
package com.fentavel.givi.auction.itemDetails

import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalLifecycleOwner

import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionSheetState
import com.fentavel.givi.auction.auctionMain.actionSheet.state.rememberActionSheetState
import com.fentavel.givi.auction.auctionMain.navigation.AuctionViewModel
import com.fentavel.givi.auction.ui.components.AlertState
import com.fentavel.givi.auction.ui.components.rememberAlertState

import kotlinx.coroutines.CoroutineScope

@Composable
fun rememberItemDetailsState(
    item: AuctionItem,
    detailsViewModel: AuctionItemDetailsViewModel,
    auctionViewModel: AuctionViewModel,
    timer: SharedTimer = LocalLifecycleOwner.current.let { owner ->
        remember {
            // The default timer is made once for this call site, given the current lifecycle owner
            // and started at once; the remember has no key, so a new owner is not rebound. The
            // action sheet default gets this same timer.
            SharedTimer().apply {
                bindToLifecycle(owner)
                startTimer()
            }
        }
    },
    actionSheetState: ActionSheetState = rememberActionSheetState(
        item,
        ActionSheetState.ExpandLevel.COLLAPSED,
        timer
    ),
    alertState: AlertState = rememberAlertState(),
    scope: CoroutineScope = rememberCoroutineScope(),
    scaffoldState: ScaffoldState = rememberScaffoldState(),
): ItemDetailsState {
    // This remember has no keys, so ItemDetailsState is built on first composition and kept; later
    // changes to the item, view models or other arguments are not picked up.
    return remember {
        ItemDetailsState(
            detailsViewModel = detailsViewModel,
            auctionViewModel = auctionViewModel,
            timer = timer,
            sheetState = actionSheetState,
            alertState = alertState,
            coroutineScope = scope,
            scaffoldState = scaffoldState
        )
    }
}
