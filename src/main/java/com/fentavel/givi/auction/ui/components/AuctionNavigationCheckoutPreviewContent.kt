/*
 * Shows AuctionNavigation driven by one state object: tab clicks go straight to selectTab, and
 * each checkout press flips showCheckout between shown and hidden.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.Composable

@Composable
internal fun AuctionNavigationCheckoutPreviewContent(state: AuctionNavigationState) =
    AuctionNavigation(
        state = state,
        onTabClicked = state::selectTab,
        onCheckout =
            {
                if (state.showCheckout) state.hideCheckout() else state.showCheckout()
            },
    )
