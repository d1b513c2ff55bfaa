package com.fentavel.givi.auction.registration.receipt

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import com.fentavel.givi.auction.ui.theme.AuctionTextPrimary

// Draws a purchased package with its name, attendee lines and amount.
@Composable
private fun PackageItem(
    tap: TransactionAuctionPackage,
    donor: TransactionDonor
) {
    Row(verticalAlignment = Alignment.Top) {
        // Top alignment keeps the amount level with the package name instead of centred against a
        // tall list of attendees.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = tap.name,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = AuctionTextPrimary,
            )

            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // An empty attendee list draws only the package name.
                tap.attendeeContacts.forEach { attendee ->
                    PackageParticipants(
                        // Unnamed attendees are shown as the donor's guest, or as an open ticket
                        name = attendee.name?.fullName
                            ?: donor.transactionContact?.name?.fullName?.let { "Guest of $it" }
                            ?: "Open Ticket",
                        email = attendee.email
                    )
                }
            }
        }

        // The package's final amount appears once, however many attendees it lists.
        Text(
            text = tap.amount.final.printDollars(),
            fontSize = 16.sp,
            color = AuctionTextPrimary
        )
    }
}


// Draws a single attendee's name and email lines.
@Composable
private fun PackageParticipants(
    name: String,
    email: String?
) {
    Column {
        Text(
            text = name,
            fontSize = 16.sp,
            color = AuctionTextPrimary
        )

        // A null email adds no line; an empty string still draws one.
        if (email != null) Text(
            text = email,
            fontSize = 16.sp,
            color = AuctionTextPrimary,
        )
    }
}
