/*
 * Wraps the fixed IndicatorProgressBarContent1 sample inside a Material Card surface.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.material.Card
import androidx.compose.runtime.Composable

@Composable
fun IndicatorProgressBarContent2() {
    Card { IndicatorProgressBarContent1() }
}
