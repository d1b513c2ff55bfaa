package com.fentavel.givi.auction.registration.receipt

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.androidcore.func.extensions.print
import com.fentavel.androidcore.model.transactions.transaction.Transaction
import com.fentavel.androidcore.model.transactions.transaction.TransactionType
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionStdAction
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import java.util.Date

@Composable
private fun RegistrationContent(transaction: Transaction, onViewReceipt: (String) -> Unit) {
  // Only auction registrations are drawn by this composable.
  val type = transaction.type as? TransactionType.AuctionRegistration ?: return

  Column(
    modifier = Modifier.padding(vertical = 16.dp),
    verticalArrangement = Arrangement.spacedBy(16.dp)
  ) {
    RegisteredHeaderSection(transaction.date)
    Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
    PaymentDetailsSection(transaction.payment)
    Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
    PackageSection(type.packages, transaction.donor)
    Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
    // Each optional section brings its own trailing divider, so skipping one never leaves two
    // dividers in a row.
    if (type.addOns.isNotEmpty()) {
      AddonSection(type.addOns)
      Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
    }
    if (type.promoCodes.isNotEmpty()) {
      PromoCodesSection(type.promoCodes, type.packages)
      Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
    }
    // The check uses the original amounts but the section shows the final ones, so it can appear
    // even when both final values are zero.
    if (transaction.giftAssistAmount.original > 0.0 ||
      type.optionalDonation.original > 0.0) {
      GiftDonationSection(transaction.giftAssistAmount.final, type.optionalDonation.final)
      Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
    }
    // No divider follows the total; only the column's 16dp spacing separates it from the button.
    TotalSection(transaction.totalAmount)

    // The caller receives the receipt URL and decides how to open it; nothing here navigates.
    OutlinedButton(
      onClick = { onViewReceipt(transaction.receipt.url) },
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp),
      border = BorderStroke(1.dp, auctionStdAction)
    ) {
      Text(text = "View Receipt", modifier = Modifier.padding(horizontal = 32.dp))
    }
  }
}

/**
 * Draws the summary title and the registration date as formatted by print().
 */
@Composable
private fun RegisteredHeaderSection(date: Date) {
  Column(
    modifier = Modifier
      .padding(horizontal = 16.dp)
      .fillMaxWidth(),
    verticalArrangement = Arrangement.Top
  ) {
    Text(text = "Summary", color = auctionTextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Text(text = "Registered: ${date.print()}", color = auctionTextPrimary, fontSize = 18.sp)
  }
}
