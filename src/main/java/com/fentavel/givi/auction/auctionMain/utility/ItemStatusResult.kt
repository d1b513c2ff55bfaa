/*
 * Pairs a status text with a display color, defaulting to baseGrayish.
 */
package com.fentavel.givi.auction.auctionMain.utility

import androidx.compose.ui.graphics.Color
import com.fentavel.givi.auction.ui.theme.baseGrayish

data class ItemStatusResult(
    val text: String,
    val color: Color = baseGrayish,
)
