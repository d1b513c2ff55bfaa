package com.fentavel.givi.auction.registration.receipt

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.transactions.transaction.auction.TransactionAuctionItem
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

// Draws the add-ons section of the receipt: a heading, each add-on line, a divider,
// and the subtotal row.
@Composable
private fun AddonSection(addons: List<TransactionAuctionItem>) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
    ) {
        Text(
            text = "Add-ons",
            color = auctionTextPrimary,
            fontWeight = FontWeight.Bold,
            fontSize = 18.sp,
        )
        Column(
            modifier = Modifier.padding(vertical = 16.dp),
        ) {
            // Add-ons render one per row, in list order.
            addons.forEach { item ->
                AddonItem(item = item)
            }
        }
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = auctionDivider,
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(top = 16.dp),
        ) {
            // The label's weight takes all leftover width, pushing the amount to the right edge.
            // The end padding keeps the two from touching when the label wraps.
            Text(
                text = "Subtotal",
                color = auctionTextPrimary,
                fontSize = 16.sp,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 16.dp),
                fontWeight = FontWeight.Bold,
            )
            // Subtotal is summed from the final totals of the same add-ons listed above, so it
            // always matches the rows. An empty list still draws the section with a zero subtotal.
            Text(
                text = addons.sumOf { it.total.final }.printDollars(),
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
