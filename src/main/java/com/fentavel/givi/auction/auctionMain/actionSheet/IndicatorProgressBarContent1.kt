/*
 * Draws IndicatorProgressBar with percentage fixed at 0.5F and 16 dp padding on all sides, taking
 * no input.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun IndicatorProgressBarContent1() {
    IndicatorProgressBar(
        percentage = 0.5F,
        modifier = Modifier.padding(16.dp))
}
