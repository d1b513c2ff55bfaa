package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RecommendedBidsContent2() {
    // Named arguments make the order explicit. max 60.0 is above currentBid 25.0 here.
    RecommendedBids(
        currentBid = 25.0, increment =  20.0, modifier = Modifier.padding(16.dp), max = 60.0)
}
