/*
 * Composable content for the FAQ bottom sheet; the back stack entry is unused, and closing the
 * sheet hides the bottom sheet through HideFaqSheet.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.fentavel.givi.auction.auctionMain.faqSheet.FaqSheet
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

internal class FaqBottomSheetContent(private val state: AuctionMainState){
    @Composable
    operator fun ColumnScope.invoke(it: NavBackStackEntry){
        FaqSheet(onClose = HideFaqSheet(state))
    }
}
