package com.fentavel.givi.auction.registration.receipt

import androidx.compose.foundation.layout.Arrangement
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
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

// Receipt section that shows the gift assist and donation amounts, their heading, and the subtotal.
@Composable
private fun GiftDonationSection(
    giftAssist: Double,
    donation: Double
){
    // When neither amount is positive, the title still reads "Donation" and no amount rows appear,
    // but the divider and subtotal row are always drawn.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        Text(
            text = if(giftAssist > 0 && donation > 0) "Gift Assist & Donations"
            else if(giftAssist > 0) "Gift Assist"
            else "Donation",
            color = auctionTextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        // Donation
        if(donation > 0) {
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                // Weight 1f makes the label column take the leftover width, which pushes the
                // amount to the right edge of the row.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(text = "Donation", color = auctionTextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(text = "Thanks for giving", color = auctionTextPrimary, fontSize = 16.sp)
                }
                Text(text = donation.printDollars())
            }
        }
        // Gift Assist
        if(giftAssist > 0) {
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(text = "Gift Assist Fee", color = auctionTextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(text = "Thanks for giving", color = auctionTextPrimary, fontSize = 16.sp)
                }
                Text(text = giftAssist.printDollars())
            }
        }

        // Divider
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = auctionDivider
        )

        // Subtotal
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The end padding keeps a 16dp gap between the label and the total, because the
            // weighted label otherwise runs right up to it.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 16.dp),
                text = "Subtotal",
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // This adds both raw values, e.g. 20.0 donation + 5.0 gift assist = 25.0, so an amount
            // whose row was hidden (zero or negative) still counts here.
            Text(
                text = (giftAssist + donation).printDollars(),
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
