/*
 * Rebuilt only when the step or bounds change; a new title or isCurrency alone keeps the earlier
 * state and its old values.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberIncrementPickerState(
    increment: Double = 1.0,
    minValue: Double = 0.0,
    maxValue: Double? = null,
    title: String? = null,
    isCurrency: Boolean = true
) = remember(increment, minValue, maxValue) {
    IncrementPickerState(increment, minValue, maxValue, title, isCurrency)
}
