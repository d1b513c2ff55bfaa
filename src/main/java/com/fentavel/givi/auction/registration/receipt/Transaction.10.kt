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
import com.fentavel.androidcore.model.transactions.transaction.TransactionPromoCode
import com.fentavel.androidcore.model.transactions.transaction.auction.TransactionAuctionPackage
import com.fentavel.givi.auction.ui.theme.auctionStdAction
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

// One promo code row: the code with the names of its packages, and the discount amount.
@Composable
private fun PromoCodeItem(code: TransactionPromoCode, list: List<TransactionAuctionPackage>) {
    // Top alignment keeps the amount level with the code line however many package names follow.
    Row(verticalAlignment = Alignment.Top) {
        // weight(1f) gives this column all width left after the amount, which keeps the amount at
        // the row's end.
        Column (
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = code.code,
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // An empty list shows only the code.
            for (item in list) {
                Text(
                    text = item.name,
                    color = auctionTextPrimary,
                    fontSize = 16.sp
                )
            }
        }

        // The discount is negated so it reads as a deduction: a discountAmount of 5.0 passes -5.0
        // to printDollars.
        Text(
            text = (-code.discountAmount).printDollars(),
            color = auctionStdAction,
            fontSize = 16.sp
        )
    }
}
