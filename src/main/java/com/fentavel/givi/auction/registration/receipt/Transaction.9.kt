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
import com.fentavel.androidcore.model.transactions.transaction.TransactionPromoCode
import com.fentavel.androidcore.model.transactions.transaction.auction.TransactionAuctionPackage
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionStdAction
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

// Draws each promo code with the packages it was used on, then the subtotal of all discounts.
@Composable
private fun PromoCodesSection(
    promoCodes: List<TransactionPromoCode>,
    auctionPackages: List<TransactionAuctionPackage>
) {
    // Packages each promo code was used on
    val uniquePackages = promoCodes
        .associateWith { code -> auctionPackages.filter { pkg -> pkg.promoCodesUsed.contains(code.code) } }
    Column(
        modifier = Modifier.padding(
            horizontal = 16.dp
        )
    ) {
        Text(
            text = "Promo Codes",
            color = auctionTextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        // spacedBy puts the 16dp gap only between items, not before the first or after the last.
        Column(
            modifier = Modifier.padding(
                vertical = 16.dp
            ),
            verticalArrangement = Arrangement.spacedBy(
                16.dp
            )
        ) {
            // Every promo code is a key in uniquePackages, so the empty-list fallback only
            // satisfies the nullable map lookup.
            promoCodes.forEach { promoCode ->
                PromoCodeItem(
                    promoCode,
                    uniquePackages[promoCode] ?: listOf()
                )
            }
        }
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = auctionDivider,
        )
        Row(
            modifier = Modifier.padding(
                top = 16.dp
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The filled weight takes all spare width, which pushes the amount to the row's right
            // edge.
            Text(
                text = "Subtotal",
                modifier = Modifier
                    .weight(1f, true)
                    .padding(end = 16.dp),
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // Discounts are negated before summing, so the subtotal reads as a reduction. For
            // example, discounts of 5 and 10 give -15. An empty list gives 0.
            Text(
                text = promoCodes.sumOf { -it.discountAmount }
                    .printDollars(),
                color = auctionStdAction,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
