package com.fentavel.givi.auction.auctionMain.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import com.fentavel.givi.auction.auctionMain.filter.FilterSheet
import com.fentavel.givi.auction.auctionMain.filter.rememberFilterState
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/**
 * Content composable for the bottom sheet within the auction main screen.
 * Displays the filter sheet when a filter request is active.
 *
 * @param state Central state of the auction main screen.
 */
internal class BottomSheetContent(private val state: AuctionMainState) {
    @Composable
    operator fun ColumnScope.invoke(@Suppress("unused") it: NavBackStackEntry) {
        // Collected before the null check, so the item list stays subscribed even while no filter
        // is requested.
        val items = state.auctionViewModel.unfilteredItems.collectAsState()
        // With no requested filter the sheet renders nothing. Reset closes without applying. Apply
        // pushes the filter, then closes.
        state.requestedFilter?.let { requestedFilter ->
            rememberFilterState(
                items.value,
                requestedFilter.filter,
                requestedFilter.id
            ).let { filterState ->
                FilterSheet(filterState,
                    onCancel = { state.hideBottomSheet() },
                    onSubmit = {
                        state.itemListViewModel.updateFilter(filterState.filter)
                        state.hideBottomSheet()
                    }
                )
            }
        }
    }
}
