package com.fentavel.givi.auction.auctionMain.navigation

import android.view.View
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.attendee.auction.toLink
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.auction.auctionMain.actionSheet.ActionSheetCard
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionSheetState
import com.fentavel.givi.auction.auctionMain.actionSheet.state.rememberActionAreaState
import com.fentavel.givi.auction.auctionMain.actionSheet.state.rememberActionSheetState
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/**
 * Renders the content of the action bottom sheet for the item in [AuctionMainState.requestedItemAction].
 * Nothing is shown if no item is requested or the item cannot be found.
 *
 * @param state main auction state holding the view models and the requested item.
 * @param viewRef view passed on to the sheet's callbacks.
 */
internal class ActionSheetContent(
    private val state: AuctionMainState,
    private val viewRef: View
) {
    /**
     * The entry parameter is unused. It is kept only so this matches a ColumnScope content
     * function that takes a NavBackStackEntry.
     */
    @Composable
    @Suppress("UNUSED_PARAMETER")
    operator fun ColumnScope.invoke(it: NavBackStackEntry) {
        // Returning early renders an empty sheet when no item is requested or the id is not in the
        // list.
        val lookupResult = looseLookup()
            ?: return
        val attendee = state.auctionViewModel.attendee.collectAsState().value
        val actionSheetState = rememberActionSheetState(
            item = lookupResult,
            initialExpandState = ActionSheetState.ExpandLevel.ACTION,
            sharedTimer = state.timer
        )
        // A null attendee falls back to the default link, so the action area state always gets a
        // link.
        val attendeeLink = attendee?.toLink() ?: AttendeeLink.default()
        val actionAreaState = rememberActionAreaState(
            item = lookupResult,
            link = attendeeLink
        )
        // Backups of the picker value and the selected attribute, seeded from the action area state
        val pickerValueBackup = remember { mutableStateOf(actionAreaState.pickerValue) }
        // remember has no keys, so both backups keep their first seed until the effects below
        // overwrite them.
        val attributeBackup = remember { mutableStateOf(actionAreaState.selectedAttribute) }

        // Update the backup values after picker state changes
        LaunchedEffect(actionAreaState.pickerValue) { PickerValueSync(pickerValueBackup, actionAreaState)() }
        // Keyed on the selected attribute, so this reruns on each change and also once on first
        // composition.
        LaunchedEffect(actionAreaState.selectedAttribute) { SelectedAttributeSync(attributeBackup, actionAreaState)() }
        // Item selection gets the backups rather than the live action area values.
        ActionSheetCard(
            state = actionSheetState,
            areaState = actionAreaState,
            onNavigationButton = HideBottomSheetAction(state),
            onAction = ItemActionHandler(state, viewRef, pickerValueBackup, attributeBackup),
            onBuyItNow = BuyItNowHandler(actionAreaState, state, viewRef)
        )
    }

    /**
     * Looks up the requested item among the unfiltered items; returns null when no item is requested
     * or none matches.
     */
    @Composable
    private fun looseLookup(): AuctionItem? {
        val items = state.auctionViewModel.unfilteredItems.collectAsState().value
        val requestedItemAction = state.requestedItemAction
        // 0L means nothing is requested; this returns before the search, so an item with id 0
        // never matches.
        if (requestedItemAction == 0L) return null
        // Searches the unfiltered list, so the item is still found when current filters hide it; a
        // miss gives null.
        return items.find { it.id == requestedItemAction }
    }

}
