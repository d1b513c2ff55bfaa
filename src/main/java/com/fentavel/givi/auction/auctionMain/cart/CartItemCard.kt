/*
 * Renders one cart entry for an auction item: an image with an item-number badge on the left, and
 * the title, an optional quantity and a labelled dollar amount on the right. CartItem works out
 * the label, quantity and amount from the item's transactional details. For purchases and
 * contributions, the pending flag decides whether records without a transaction id or records with
 * one are counted. CartItemCard only wraps CartItem in an elevated card with fixed 8dp inner
 * padding. The three previews build a sample purchase item with buildCoreItem and render it inside
 * AuctionTheme with pending set to true.
 */
package com.fentavel.givi.auction.auctionMain.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.Purchase
import com.fentavel.androidcore.model.auction_item.PurchaseType
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.contact.Name
import com.fentavel.givi.auction.auctionMain.utility.ItemImage
import com.fentavel.givi.auction.auctionMain.utility.buildCoreItem
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

import java.util.Date

/**
 * The caller's modifier styles the outer Card, while the content padding stays 8dp no matter what
 * the caller passes.
 */
@Composable
fun CartItemCard(item: AuctionItem, pending: Boolean, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        elevation = 2.dp
    ) {
        CartItem(item, pending, Modifier.padding(8.dp))
    }
}

@Composable
fun CartItem(item: AuctionItem, pending: Boolean, modifier: Modifier = Modifier) {

    // These defaults remain when the details match no branch, so the second line reads ": "
    // followed by 0.0 in dollar form, and no quantity suffix appears.
    var label = ""
    // The quantity stays null except in the Purchase branch, and null is what hides the "(xN)"
    // suffix in the title.
    var quantity: Int? = null
    var amount = 0.0
    // Pending items are those without a transaction yet
    when (val details = item.transactionalDetails) {
        is TransactionalDetails.Purchase -> {
            // When pending is true, only records whose transactionId is null are kept; when it is
            // false, only settled ones are kept. For example, two pending records of quantity 2 at
            // 10.00 and quantity 1 at 5.00 give quantity 3 and amount 25.0.
            val purchases = details.purchases
                .filter { if (pending) it.transactionId == null else it.transactionId != null }
            // If no record passes the filter, the sum is 0 rather than null, so the title still
            // shows "(x0)".
            quantity = purchases.sumOf { it.quantity }
            amount = purchases.sumOf { it.quantity * it.amount }
            label = "Purchase"
        }
        is TransactionalDetails.FundANeed -> {
            val donations = details.donations
                .filter { if (pending) it.transactionId == null else it.transactionId != null }
            // Donations are summed by amount alone, and the quantity stays null, so contributions
            // never show a count.
            amount = donations.sumOf { it.amount }
            label = "Contribution"
        }
        is TransactionalDetails.Auction -> {
            // The auction case ignores the pending flag: the amount is the current price when a
            // purchase exists, and 0.0 otherwise.
            if (details.purchase != null) {
                amount = details.currentPrice
            }
            label = "Final Bid"
        }
        else -> {}
    }

    // The fixed 86dp height bounds the image, and the weights 1 and 2 split the width left after
    // the 8dp gap so the image gets one third and the text two thirds.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(86.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Box (
            modifier = Modifier.weight(1f)
        ) {
            ItemImage(item, Modifier.fillMaxSize().align(Alignment.Center))
            // Declaring the badge after the image in the Box draws it on top of the image, pinned
            // to the top-start corner.
            Text(
                text = "#${item.itemNumber}",
                modifier = Modifier
                    .background(
                        accessiblePurple,
                        RoundedCornerShape(topEnd = 5.dp, bottomEnd = 5.dp),
                    )
                    .padding(5.dp)
                    .defaultMinSize(minWidth = 20.dp)
                    .align(Alignment.TopStart),
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
        }
        Column (
            modifier = Modifier
                .weight(2f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = buildAnnotatedString {
                    append(item.title)
                    if (quantity != null) {
                        // An explicit cast turns the captured nullable var into an Int inside the
                        // builder lambda; the null check just above guarantees it succeeds.
                        val quantityNotNull = quantity as Int
                        append(" ")
                        withStyle(SpanStyle(fontWeight = FontWeight.Normal)) {
                            append("(x$quantityNotNull)")
                        }
                    }
                },
                color = auctionTextPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 2,
            )
            Text(
                text = buildAnnotatedString {
                    // The label comes from the branch chosen above, and only the dollar figure
                    // gets the accent colour and semi-bold weight.
                    append("$label: ")
                    withStyle(SpanStyle(color = accessiblePurple, fontWeight = FontWeight.SemiBold)) {
                        append(amount.printDollars())
                    }
                },
                color = auctionTextPrimary,
                fontSize = 16.sp
            )
        }
    }
}

@Preview
@Composable
private fun CartItemPreview() {
    // A single purchase record is shown as a pending entry, with no card around it.
    val item = buildCoreItem(
        transactionalDetails = TransactionalDetails.Purchase.default().copy(
            10.00,
            purchases = listOf(
                Purchase(1L, AttendeeLink(1L, 1, Name.emptyName()), 10.00, Date(), PurchaseType.STANDARD, 1, null, 0, null),
            )
        ),
    )
    AuctionTheme {
        CartItem(
            item,
            true
        )
    }
}

@Preview
@Composable
private fun CartItemNoImagePreview() {
    // This is the same sample as above, but with an empty image list, to show how ItemImage
    // renders without images.
    val item = buildCoreItem(
        images = listOf(),
        transactionalDetails = TransactionalDetails.Purchase.default().copy(
            10.00,
            purchases = listOf(
                Purchase(1L, AttendeeLink(1L, 1, Name.emptyName()), 10.00, Date(), PurchaseType.STANDARD, 1, null, 0, null),
            )
        ),
    )
    AuctionTheme {
        CartItem(
            item,
            true
        )
    }
}

@Preview
@Composable
private fun CartItemCardPreview() {
    // This preview wraps the item in CartItemCard with 16dp of outer padding, showing the card's
    // elevation and rounded corners.
    val item = buildCoreItem(
        transactionalDetails = TransactionalDetails.Purchase.default().copy(
            10.00,
            purchases = listOf(
                Purchase(1L, AttendeeLink(1L, 1, Name.emptyName()), 10.00, Date(), PurchaseType.STANDARD, 1, null, 0, null),
            )
        ),
    )
    AuctionTheme {
        CartItemCard(
            item,
            true,
            Modifier.padding(16.dp)
        )
    }
}
