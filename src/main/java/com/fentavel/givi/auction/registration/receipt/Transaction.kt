package com.fentavel.givi.auction.registration.receipt

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.transactions.RefundableAmount
import com.fentavel.androidcore.model.transactions.transaction.Transaction
import com.fentavel.givi.auction.ui.components.ExpandableContent
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

// Card summarizing a registration transaction, with an expandable details section.
@Composable
fun TransactionCard(transaction: Transaction) {
    // Expansion starts collapsed and lives only while this card is in composition; remember does
    // not survive configuration changes or the card leaving the list.
    var expanded by remember { mutableStateOf(false) }

    Card(
        shape = RoundedCornerShape(8.dp),
        elevation = 4.dp
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TransactionHeader(transaction.id, transaction.totalAmount)
            Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
            // The header gets the flag and a setter, so the divider and details below follow the
            // same state it toggles.
            RegistrationHeader(transaction.totalAmount, expanded, { expanded = it })
            // This divider appears only when expanded, so a collapsed card ends at the
            // registration header.
            if (expanded) Divider(
                modifier = Modifier.fillMaxWidth(),
                color = auctionDivider
            )
            // The context is read here in composable scope and handed to the details content.
            val context = LocalContext.current
            ExpandableContent(expanded) {
                TransactionCardContent(transaction, context)
            }
        }
    }
}

@Composable
private fun TransactionHeader(
    transactionId: Long,
    transactionAmount: RefundableAmount
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "You've registered for the event!",
            fontSize = 18.sp,
            color = auctionTextPrimary
        )

        Text(
            text = "Transaction ID: #$transactionId",
            fontSize = 18.sp,
            color = auctionTextPrimary
        )

        // Only the final figure of the refundable amount is shown as the total.
        Text(
            text = "Total: ${transactionAmount.final.printDollars()}",
            fontSize = 18.sp,
            color = auctionTextPrimary
        )
    }
}
