package com.fentavel.givi.auction.auctionMain.items

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.androidcore.model.auction_item.AuctionItem

internal class ItemNumberText(
    private val item: AuctionItem
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Shows the number with a "#" prefix, e.g. 12 becomes "#12"; the 30.dp minimum width keeps
        // short numbers from narrowing the text.
        Text(
            text = "#${item.itemNumber}",
            modifier = Modifier.padding(5.dp).defaultMinSize(minWidth = 30.dp),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
