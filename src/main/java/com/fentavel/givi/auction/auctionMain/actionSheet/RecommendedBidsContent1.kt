package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RecommendedBidsContent1() {
    // Passes null for max, the counterpart of the 60.0 value in RecommendedBidsContent2.
    RecommendedBids(25.0, 20.0, modifier = Modifier.padding(16.dp), max = null)
}
