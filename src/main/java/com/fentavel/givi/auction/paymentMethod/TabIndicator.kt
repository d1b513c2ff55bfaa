/*
 * Draws the tab row indicator under the tab whose index equals selectedTab.position, in the
 * standard action color.
 */
package com.fentavel.givi.auction.paymentMethod

import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.fentavel.givi.auction.ui.theme.auctionStdAction

internal class TabIndicator(
    private val selectedTab: PaymentTabSelection,
) {
    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        // tabPositions must hold an entry at selectedTab.position, or the indexing throws.
        TabRowDefaults.Indicator(
            modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTab.position]),
            color = auctionStdAction,
        )
    }
}
