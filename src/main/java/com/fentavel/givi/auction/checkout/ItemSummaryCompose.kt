package com.fentavel.givi.auction.checkout

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import com.fentavel.givi.auction.checkout.state.ItemSummaryState
import com.fentavel.givi.model.ItemPurchase
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.givi.auction.checkout.state.ItemPurchaseWrapper
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionRedLabel
import com.fentavel.givi.auction.ui.theme.auctionStdAction
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.auctionTextSecondary
import com.fentavel.givi.R

class ItemSummaryCompose @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {

    /**
     * These getters have no backing field and read state on each call, so declaring state below
     * them is fine.
     */
    val giftAssistEnabled get() = state.giftAssistEnabled
    val giftAssistAmount get() = state.giftAssistAmount
    val pendingTotal get() = state.pendingTotal
    val isPaid get() = state.paid

    private val state = ItemSummaryState()

    @Composable
    override fun Content() {
        ItemSummary(state)
    }

    /**
     * Updates go through state, which Content hands to ItemSummary.
     */
    fun updateItems(purchases: List<ItemPurchase>) {
        state.updatePurchases(purchases)
    }

    fun updateBidderNumber(number: Int) {
        state.updateBidderNumber(number)
    }
}

/**
 * Container displaying a summary of relevant fields, total due, gift assist option, &
 * paid badge for one or more purchase/invoice objects. Receives user input.
 *
 * @param state State holder for displayed items, due amounts, and bidding info
 */
@Composable
fun ItemSummary(state: ItemSummaryState) {
    Column(
        Modifier
            .background(Color.White)
            .padding(16.dp),
        Arrangement.spacedBy(16.dp),
        Alignment.Start
    ) {
        HeaderRow(bidderNumber = state.bidderNumber)

        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = auctionDivider
        )

        // The paid stamp is placed first, so the item list draws over it. The 0.4 alpha keeps the
        // list readable through it. The list is pinned top-start while the stamp stays centred in
        // whatever space the list takes.
        Box {
            if (state.paid) {
                Image(
                    painterResource(R.drawable.img_paid),
                    modifier = Modifier.align(Alignment.Center),
                    contentDescription = null,
                    alpha = 0.4f
                )
            }

            Column(
                Modifier.align(Alignment.TopStart),
                Arrangement.spacedBy(16.dp),
                Alignment.Start
            ) {
                state.purchases.forEach { purchase ->
                    ItemSummaryCell(purchase)
                }

                // Gift Assist already paid is listed with the items whether or not the whole
                // summary is paid.
                if (state.giftAssistPaid > 0) {
                    PaidGiftAssistRow(state.giftAssistPaid)
                }
            }
        }

        // The toggle row needs an unpaid summary and a positive Gift Assist amount. Once paid, the
        // amount is shown above instead.
        if (!state.paid && state.giftAssistAmount > 0) {
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = auctionDivider
            )

            PendingGiftAssistRow(state)
        }

        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = auctionDivider
        )

        TotalRow(state)
    }
}

/**
 * "Item Summary" header with bidder number for current bidder.
 *
 * @param bidderNumber Number of current bidder
 */
@Composable
fun HeaderRow(bidderNumber: Int) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Weight pushes the bid number to the row's end.
        Text(
            modifier = Modifier.weight(1f),
            text = "Item Summary",
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            color = auctionTextPrimary,
        )

        Text(
            text = "Bid #$bidderNumber",
            fontSize = 18.sp,
            color = auctionStdAction
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun HeaderPreview() {
    AuctionTheme {
        HeaderRow(bidderNumber = 138)
    }
}

/**
 * Cell displaying a single (or group of) invoice's relevant fields, e.g., purchase options.
 *
 * @param purchase Invoice/purchase to display
 */
@Composable
fun ItemSummaryCell(purchase: ItemPurchaseWrapper) {
    Column(
        Modifier,
        Arrangement.spacedBy(4.dp),
        Alignment.Start
    ) {
        // Only status 1 gets the paid styling. Every other value shows as unpaid.
        ListItemRow(
            title = purchase.name,
            amount = purchase.amountText,
            paid = purchase.status == 1
        )

        // A purchase with no attribute quantities is labelled Fund-A-Need, with no quantity lines.
        if (purchase.attributeQuantities == null) {
            Text(
                text = "Fund-A-Need",
                fontSize = 13.sp,
                color = auctionTextSecondary
            )

        } else {
            // Each entry prints as "<key> x<first> | <second> Received". A blank key drops the
            // prefix, so "" to (2, 1) gives "x2 | 1 Received".
            purchase.attributeQuantities!!.forEach { entry ->
                Text(
                    text = "${if (entry.key.isNotBlank()) "${entry.key} " else ""}" +
                        "x${entry.value.first} | ${entry.value.second} Received",
                    fontSize = 13.sp,
                    color = auctionTextSecondary
                )
            }
        }
    }
}

/**
 * Single row with a line item & its amount, where if paid, the amount is italicized & colored.
 *
 * @param title Label describing the row, e.g., what the invoice is for
 * @param amount Text of amount due (or paid, if paid)
 * @param paid True if amount is already paid, styles amount differently
 */
@Composable
private fun ListItemRow(
    title: String,
    amount: String,
    paid: Boolean
) {
    // Dash and gap are 10 px each, not dp, so the pattern looks denser on high-density screens.
    val pathEffect = PathEffect.dashPathEffect(
        intervals = floatArrayOf(10f, 10f),
        phase = 0f
    )

    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Needed for the baseline alignment with the dashed leader next to it. Without it the
            // dashes sit at the row's top instead of under the text.
            Text(
                modifier = Modifier.alignByBaseline(),
                text = title,
                fontSize = 18.sp,
                color = auctionTextPrimary
            )

            // Invisible leader that fills the space between title and amount. Weight(1f) makes it
            // take the leftover width, the 1.sp font keeps it short, and baseline alignment puts
            // its bottom edge, where the dashes are drawn, on the title's baseline.
            Text(
                text = "",
                fontSize = 1.sp,
                modifier = Modifier
                    .weight(1f)
                    .drawBehind {
                        drawLine(
                            color = auctionTextPrimary,
                            start = Offset(0f, size.height),
                            end = Offset(size.width, size.height),
                            pathEffect = pathEffect
                        )
                    }
                    .alignByBaseline()
            )
        }

        Text(
            text = amount,
            fontSize = 18.sp,
            fontStyle = if (paid) FontStyle.Italic else FontStyle.Normal,
            color = if (paid) auctionStdAction else auctionTextPrimary
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ItemSummaryPreview() {
    AuctionTheme {
        ItemSummaryCell(mockItem1154606)
    }
}

// Two options of the same product grouped into one cell
private val mockItem1154606: ItemPurchaseWrapper
    get() {
        val purchase = ItemPurchase().apply {
            productName = "Test"
            total = 50.0
            option = "Bing"
            qty = 1
            qtyFulfilled = 0
        }
        val wrapper = ItemPurchaseWrapper(purchase)
        val purchase1 = ItemPurchase().apply {
            productName = "Test"
            total = 50.0
            // Everything except option matches the first purchase, so the two entries differ only
            // by option.
            option = "Bong"
            qty = 1
            qtyFulfilled = 0
        }
        wrapper.addItemPurchase(purchase1)
        return wrapper
    }

/**
 * Row dedicated to GiftAssist giving, only visible if some amount paid.
 *
 * @param amount GiftAssist amount already paid
 */
@Composable
fun PaidGiftAssistRow(amount: Double) {
    Column(
        Modifier,
        Arrangement.spacedBy(8.dp),
        Alignment.Start
    ) {
        Text(
            text = "Additional",
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            color = auctionTextPrimary
        )

        // The paid Gift Assist amount is wrapped in parentheses and uses the paid styling.
        ListItemRow(title = "Gift Assist", amount = "(${amount.printDollars()})", paid = true)
    }
}

/**
 * Row dedicated to GiftAssist giving, only visible if a GiftAssist amount applies to a total
 * awaiting payment. Displays GiftAssist text & presents boolean switch to control input.
 *
 * @param state State holder for bidding info and toggle's user input
 */
@Composable
private fun PendingGiftAssistRow(state: ItemSummaryState) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = state.giftAssistDetails?.giftAssistText(state.pendingTotal) ?: "",
            fontSize = 18.sp,
            color = auctionTextPrimary
        )

        Switch(
            checked = state.giftAssistEnabled,
            onCheckedChange = { state.updateGiftAssistEnabled(it) },
            colors = SwitchDefaults.colors(
                checkedThumbColor = auctionStdAction,
                checkedTrackColor = auctionStdAction
            )
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PaidGiftAssistPreview() {
    AuctionTheme {
        PaidGiftAssistRow(5.0)
    }
}

@Preview(showBackground = true)
@Composable
private fun PendingGiftAssistPreview() {
    // Default state. Only the switch position differs from the checked preview below.
    val summaryState = ItemSummaryState()
    summaryState.updateGiftAssistEnabled(false)

    AuctionTheme {
        PendingGiftAssistRow(summaryState)
    }
}

@Preview(showBackground = true)
@Composable
private fun PendingGiftAssistCheckedPreview() {
    val summaryState = ItemSummaryState()
    summaryState.updateGiftAssistEnabled(true)

    AuctionTheme {
        PendingGiftAssistRow(summaryState)
    }
}

/**
 * Row with total amount due for all purchases summarized in composable & amount contributed to
 * GiftAssist maybe.
 *
 * @param state State holder for bidding info; decides paid amount or pending amount with GiftAssist
 */
@Composable
private fun TotalRow(state: ItemSummaryState) {
    val isPaid = state.paid
    val isGiftAssist = (state.giftAssistEnabled && !isPaid)

    // Paid shows paidTotal alone. Unpaid shows pendingTotal plus giftAssistAmount only while the
    // switch is on. For example, 171.20 pending with 5.00 Gift Assist enabled shows 176.20, and
    // disabled shows 171.20.
    TotalRow(
        amount =
        if (isPaid) state.paidTotal
        else (state.pendingTotal + if (isGiftAssist) state.giftAssistAmount else 0.0),
        paid = state.paid
    )
}

/**
 * Displays total amount due for all purchases summarized in composable, optionally after GiftAssist.
 *
 * @param amount Total amount to display
 * @param paid True if the amount all paid, styles amount differently
 */
@Composable
fun TotalRow(
    amount: Double,
    paid: Boolean
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier
                .weight(1f),
            text = "Item Total",
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            color = auctionTextPrimary
        )

        // An unpaid total shows in red and a paid one in the action colour.
        Text(
            text = amount.printDollars(),
            fontSize = 18.sp,
            color = if (paid) auctionStdAction else auctionRedLabel
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun TotalRowPreview() {
    AuctionTheme {
        TotalRow(amount = 171.20, paid = false)
    }
}

@Preview(showBackground = true)
@Composable
private fun TotalRowPaidPreview() {
    AuctionTheme {
        TotalRow(amount = 171.20, paid = true)
    }
}
