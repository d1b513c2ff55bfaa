package com.fentavel.givi.auction.registration.receipt

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.transactions.transaction.auction.TransactionAuctionItem
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

// Lays out a single add-on item: its title, its quantity, and its total price.
@Composable
private fun AddonItem(item: TransactionAuctionItem) {
    // Top alignment keeps the price level with the title line, not centred against the two-line
    // column.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The weight makes this column take whatever width the price leaves, so the price sits at
        // the right edge and a long title wraps rather than crowding the price out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.title,
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Qty: ${item.quantity}",
                color = auctionTextPrimary,
                fontSize = 16.sp,
            )
        }
        // This shows the item's final total, not a per-unit price.
        Text(
            text = item.total.final.printDollars(),
            color = auctionTextPrimary,
            fontSize = 16.sp,
        )
    }
}
