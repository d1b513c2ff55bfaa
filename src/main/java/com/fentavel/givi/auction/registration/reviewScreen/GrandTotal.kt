/*
 * Renders a full-width banner that shows a "Grand Total" label above the dollar-formatted total,
 * both centered in white on the AuctionIcon background color; the preview wraps it in AuctionTheme
 * with a sample amount.
 */
package com.fentavel.givi.auction.registration.reviewScreen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.givi.auction.ui.theme.AuctionIcon
import com.fentavel.givi.auction.ui.theme.AuctionTheme

@Composable
fun GrandTotalSection(total: Double, modifier: Modifier = Modifier) {
    // The caller's modifier is extended with fillMaxWidth, so callers can add spacing or other
    // modifiers but the banner still spans the full width.
    Surface(
    modifier = modifier.fillMaxWidth(),
    color = AuctionIcon
    ) {
        // The column starts from a fresh Modifier, so the caller's modifier affects only the
        // Surface.
        Column(
            modifier = Modifier.padding(vertical = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Grand Total",
                color = Color.White,
                fontSize = 18.sp
            )
            // The amount's text comes from the printDollars extension.
            Text(
                text = total.printDollars(),
                color = Color.White,
                fontSize = 32.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

@Preview
@Composable
fun GrandTotalPreview() {
    AuctionTheme {
        // 450.0 is a sample value for the preview.
        GrandTotalSection(total = 450.0)
    }
}
