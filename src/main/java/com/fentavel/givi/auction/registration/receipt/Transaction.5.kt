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
import com.fentavel.androidcore.model.transactions.transaction.TransactionDonor
import com.fentavel.androidcore.model.transactions.transaction.auction.TransactionAuctionPackage
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

// Lays out the packages list, a divider and the subtotal.
@Composable
private fun PackageSection(packages: List<TransactionAuctionPackage>, donor: TransactionDonor) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Packages",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = auctionTextPrimary,
        )
        Column(
            modifier = Modifier.padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // One item per package in list order, each given the same donor; an empty list leaves
            // only this column's padding.
            packages.forEach { tap ->
                PackageItem(tap, donor)
            }
        }
        Divider(
            color = auctionDivider,
            modifier = Modifier.fillMaxWidth(),
        )
        // Top-only padding separates the subtotal from the divider.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(0.dp, 16.dp, 0.dp, 0.dp),
        ) {
            // Weight gives this label the row width the amount leaves, pushing the amount to the
            // far side; the end padding keeps 16dp between them.
            Text(
                text = "Subtotal",
                modifier = Modifier.weight(1f).padding(0.dp, 0.dp, 16.dp, 0.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = auctionTextPrimary,
            )
            // Adds each package's final amount, so finals of 25 and 10 give 35; an empty list
            // gives zero, and the subtotal row still shows.
            val subtotal = packages.sumOf { tap -> tap.amount.final }
            Text(
                text = subtotal.printDollars(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = auctionTextPrimary,
            )
        }
    }
}
