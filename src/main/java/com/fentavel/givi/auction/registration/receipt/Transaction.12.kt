/*
 * Renders part of a registration receipt screen in Compose and supplies a design-time preview for
 * it. TotalSection lays out a "Grand Total" label beside the formatted final amount of a
 * RefundableAmount. The preview wraps RegistrationContent in AuctionTheme and feeds it a fixed
 * sample RegistrationReceiptContentData, so the screen can be inspected without a real
 * transaction.
 */
package com.fentavel.givi.auction.registration.receipt

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Undo
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.transactions.RefundableAmount
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import java.math.BigDecimal

@Composable
private fun TotalSection(amount: RefundableAmount) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The label takes weight(1f), so it fills all the width the amount leaves free, which
        // pushes the amount to the row's end; the end padding keeps at least 16dp between the two
        // texts.
        Text(
            text = "Grand Total",
            color = auctionTextPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp)
        )
        // The amount has no weight and is measured at its natural width, so a long figure shrinks
        // the label's share instead of wrapping.
        Text(
            text = amount.final.printDollars(),
            color = auctionTextPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}


@Preview
@Composable
private fun RegistrationContentPreview() {
    // AuctionTheme is applied outermost so the previewed content picks up the app's theme.
    AuctionTheme {
        BoxWithConstraints {
            RegistrationContent(PreviewContentData)
        }
    }
}

/**
 * The sample is a SUCCESS receipt with three "Registration" items: the first carries 10 in
 * brokerage fees, 50 remaining and 40 refundable, the others 0 fees and 0 refundable.
 */
private val PreviewContentData = RegistrationReceiptContentData(
    modifier = Modifier.Companion.fillMaxSize(),
    type = RegistrationReceiptType.SUCCESS,
    receiptNumber = "1234ABCD",
    lastFour = "5809",
    email = "email@email.example",
    qgivAccount = "John Doe",
    orgName = "Nonprofit Event Auction",
    date = "10/24/2025",
    creditTitle = "Visa 5809",
    itemTitle = "Registration",
    items = listOf(
        EarmarkItem(
            title = "Registration",
            brokerageFeesRemaining = BigDecimal(10.00),
            remaining = BigDecimal(50.00),
            refundable = BigDecimal(40.00)
        ),
        EarmarkItem(
            title = "Registration",
            brokerageFeesRemaining = BigDecimal.ZERO,
            remaining = BigDecimal(50.00),
            refundable = BigDecimal(0.00)
        ),
        EarmarkItem(
            title = "Registration",
            brokerageFeesRemaining = BigDecimal.ZERO,
            remaining = BigDecimal(50.00),
            refundable = BigDecimal(0.00)
        ),
    ),
    total = 50.00.asRefundableAmount(
        brokerageFees = 10.00,
        paddleTotal = 50.00
    ),
    refundSource = "Visa 5809",
    actions = listOf(
        ReceiptAction(
            title = "Refund",
            icon = Icons.Filled.Undo,
            action = { _, _ -> }
        ),
        ReceiptAction(
            title = "Register",
            icon = Icons.Filled.Undo,
            action = { _, _ -> }
        )
    )

)
