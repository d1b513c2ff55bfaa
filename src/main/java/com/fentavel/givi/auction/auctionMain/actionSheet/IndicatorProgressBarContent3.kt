/*
 * Shows the fixed label Toggle; as a RowScope extension, it can only be called inside a Row's
 * content.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.IndicatorProgressBarContent3() {
    Text("Toggle")
}
