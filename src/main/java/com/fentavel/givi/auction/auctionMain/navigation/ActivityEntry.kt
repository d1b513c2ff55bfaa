/*
 * Renders the my-activity destination of the auction navigation graph. Each composition hides
 * checkout and draws ActivityItemsScreen with the shared view models, timer and padding from
 * AuctionMainState. Once per back stack entry, it records MyActivity as the current screen.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import android.view.View
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.auction.auctionMain.myActivity.ActivityItemsScreen
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

internal class ActivityEntry(
    private val state: AuctionMainState,
    private val paddingValues: PaddingValues,
    private val onItemClicked: (AuctionItem) -> Unit,
    private val viewRef: View,
) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // This is called during composition, so it runs again on every recomposition of this
        // destination, not only on entry.
        state.navigationState.hideCheckout()

        val attendee = state.auctionViewModel.attendee.collectAsState()

        ActivityItemsScreen(
            auctionViewModel = state.auctionViewModel,
            itemActivityViewModel = state.itemActivityViewModel,
            sharedTimer = state.timer,
            values = paddingValues,
            onItemClicked = onItemClicked,
            onFullSwipe = SwipeItemHandler(state, viewRef, attendee),
            onBrowse = NavigateHomeFromActivity(state),
        )

        LaunchedEffect(key1 = it, block = SetMyActivityScreenEffect(state))
    }
}
