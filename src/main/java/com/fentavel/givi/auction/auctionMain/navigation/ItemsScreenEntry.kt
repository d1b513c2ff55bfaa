/*
 * Renders the home items destination. It collects the items, categories, attendee, tags and unread
 * notification count, passes them to ItemsScreen and records Home as the current screen once per
 * back stack entry. A filter that another screen sets on AuctionMainState is picked up here. The
 * first tick of the shared timer triggers one more copy of the item list.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.auction.auctionMain.items.ItemsScreen
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainScreen
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState
import com.fentavel.givi.auction.ui.components.AuctionNavigationTab
import kotlinx.coroutines.delay

internal class ItemsScreenEntry(
    private val state: AuctionMainState,
    private val paddingValues: PaddingValues,
    private val onItemClicked: (AuctionItem) -> Unit,
    private val onScanQr: () -> Unit,
) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        state.navigationState.hideCheckout()

        val unreadNotificationCount by state.notificationsViewModel.unreadNotificationsCount.collectAsState()
        // Applies a filter requested from another screen
        LaunchedEffect(key1 = state.requestedFilter) {
            state.requestedFilter?.let {
                // The effect waits 500 ms and then switches to the HOME tab. Clearing the filter
                // restarts this effect, and that run does nothing because the filter is now null.
                delay(500)
                state.navigationState.selectTab(AuctionNavigationTab.HOME)
                state.requestedFilter = null
            }
        }

        val unfilteredItems by state.auctionViewModel.unfilteredItems.collectAsState()
        val categories by state.auctionViewModel.categories.collectAsState()
        val attendee by state.auctionViewModel.attendee.collectAsState()
        val tags by state.auctionViewModel.tags.collectAsState()
        // This is a local copy of the list that ItemsScreen shows. Only the effect below updates
        // it; it is not read straight from the flow.
        val stateItems = remember { mutableStateOf<List<AuctionItem>>(emptyList()) }
        val firstLoadComplete = remember { mutableStateOf(false) }

        // Subscribes to the shared timer while this destination is composed. The first tick sets
        // firstLoadComplete, and later ticks change nothing. The subscription is released when the
        // destination leaves composition or when the timer instance changes.
        DisposableEffect(key1 = state.timer) {
            val subId = state.timer.attachToTimer {
                if (!firstLoadComplete.value) firstLoadComplete.value = true
            }
            onDispose { state.timer.detachFromTimer(subId) }
        }

        // The effect is keyed on both values, so the list is copied on entry, again after the
        // first timer tick, and each time unfilteredItems emits a new list.
        LaunchedEffect(key1 = unfilteredItems, key2 = firstLoadComplete.value) {
            stateItems.value = unfilteredItems
        }

        ItemsScreen(
            unfilteredItems = stateItems.value,
            categories = categories,
            attendee = attendee,
            tags = tags,
            itemListViewModel = state.itemListViewModel,
            sharedTimer = state.timer,
            paddingValues = paddingValues,
            onFilterRequested = { AuctionFilterSelected(state)(it); applyRequestedFilter(state) },
            onItemClicked = onItemClicked,
            onItemSaved = AuctionFollowToggle(state),
            onScanQr = onScanQr,
            onReload = state.auctionViewModel::reloadAuction,
            onNotificationClicked = OpenNotificationsSheet(state),
            unreadNotifications = unreadNotificationCount,
        )

        LaunchedEffect(key1 = it) {
            state.updateCurrentScreen(AuctionMainScreen.Home)
        }
    }
}
