package com.fentavel.givi.auction.registration.receipt

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.androidcore.model.transactions.transaction.TransactionPaymentMethod
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

// Lays out a heading followed by the payment method's calculated name and its name.
@Composable
private fun PaymentDetailsSection(method: TransactionPaymentMethod) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // All three texts share size and color, so only the bold weight sets the heading apart
        // from the two values below it.
        Text(
            text = "Payment Details",
            color = auctionTextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        // Both name lines are rendered unconditionally, with calculatedName always above name; an
        // empty value still gets its own Text rather than being skipped.
        Text(
            text = method.calculatedName,
            color = auctionTextPrimary,
            fontSize = 18.sp
        )
        Text(
            text = method.name,
            color = auctionTextPrimary,
            fontSize = 18.sp
        )
    }
}
