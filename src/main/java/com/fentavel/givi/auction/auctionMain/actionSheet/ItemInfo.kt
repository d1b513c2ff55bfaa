/*
 * Renders a status card for one auction item, built from its transactionalDetails, action count
 * and watcher count. ItemInfoCard reads the details once and branches on their subtype. An Auction
 * with a winning bidder and a max bid gets a leader line with the time since that bid. Every item
 * gets a stats row with the action count, a hot icon and the watcher count. An unpurchased Auction
 * with a buy-it-now price can get a full-width purchase strip. The card holds no state of its own:
 * taps go out through the onShowBids and onBuyItNow callbacks, and the private previews build
 * sample items with buildCoreItem and buildCoreCategory to exercise each branch.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.func.formatter.time.TimerUnits
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.Bid
import com.fentavel.androidcore.model.auction_item.BidType
import com.fentavel.androidcore.model.auction_item.FundANeedGoal
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.androidcore.model.contact.Name
import com.fentavel.givi.R
import com.fentavel.givi.auction.auctionMain.utility.actionCountText
import com.fentavel.givi.auction.auctionMain.utility.auctionLastBidPrint
import com.fentavel.givi.auction.auctionMain.utility.buildCoreCategory
import com.fentavel.givi.auction.auctionMain.utility.buildCoreItem
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionRedLabel
import com.fentavel.givi.auction.ui.theme.giviBG
import com.fentavel.givi.auction.ui.theme.saveYellow

import java.util.Date

import kotlin.math.abs

/**
 * The bids link and the buy-it-now strip are both off by default, and their callbacks default to
 * no-ops. A caller that turns a flag on must also pass the matching callback, or taps do nothing.
 */
@Composable
fun ItemInfoCard(
    item: AuctionItem,
    modifier: Modifier = Modifier,
    showBuyItNow: Boolean = false,
    showBidsButton: Boolean = false,
    onBuyItNow: (AuctionItem) -> Unit = {},
    onShowBids: () -> Unit = {},
) {
    // Copying the property into a local val is what lets the `is` checks below smart-cast it to
    // Auction or FundANeed, so their members can be read without explicit casts.
    val transactionalDetails = item.transactionalDetails
    Surface(modifier, RoundedCornerShape(5.dp), color = giviBG) {
        Column {
            Column(
                Modifier.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The leader block needs all three of these: an Auction, a non-null winningBidder
                // and a non-null getAbsoluteMaxBid(). If any one is missing, nothing is drawn
                // here, with no placeholder.
                if (transactionalDetails is TransactionalDetails.Auction) {
                    transactionalDetails.let { auction ->
                        auction.winningBidder?.let { winningBidder ->
                            auction.getAbsoluteMaxBid()?.let {
                                // abs keeps the elapsed time positive when the bid timestamp is
                                // ahead of the device clock. For example, a bid stamped 3000 ms in
                                // the future yields 3000, not -3000. The value is read only when
                                // this code composes, and this function schedules no refresh.
                                val timeSinceLastBid =
                                    TimerUnits(abs(System.currentTimeMillis() - it.timestamp.time))
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // weight(1f) gives the text column all the width the icon does
                                    // not use, which keeps the icon pinned to the row's end.
                                    Column(Modifier.weight(1f)) {
                                        Text(
                                            "Bidder #${winningBidder.bidderNumber} is in the lead",
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.SemiBold,
                                            color = MaterialTheme.colors.onSurface,
                                        )
                                        // FlowRow lets the separator and the "View bids" link wrap
                                        // onto a new line on narrow cards instead of being
                                        // clipped.
                                        FlowRow(
                                            horizontalArrangement = Arrangement.spacedBy(4.dp)
                                        ) {
                                            Text(
                                                "Last bid: ${timeSinceLastBid.auctionLastBidPrint()}",
                                                fontSize = 13.sp,
                                                color = MaterialTheme.colors.onSurface,
                                            )
                                            // onShowBids takes no argument, so the caller must
                                            // already know which item this card shows.
                                            if (showBidsButton) {
                                                Text(
                                                    "|",
                                                    fontSize = 13.sp,
                                                    color = MaterialTheme.colors.onSurface,
                                                )
                                                Text(
                                                    "View bids",
                                                    Modifier.clickable { onShowBids() },
                                                    color = accessiblePurple,
                                                    fontSize = 13.sp,
                                                    textDecoration = TextDecoration.Underline,
                                                )
                                            }
                                        }
                                    }
                                    // Decorative only: contentDescription is null, so
                                    // accessibility services skip it.
                                    Icon(
                                        painterResource(R.drawable.icon_activity2),
                                        null,
                                        tint = accessiblePurple,
                                    )
                                }
                            }
                        }
                    }
                }
                // This stats row shows for every transaction type. Each half is weighted 1f, so
                // the two split the width evenly, with 32 dp between them.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(32.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row(
                        Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The count text is hidden only for a FundANeed whose price is exactly
                        // 0.0. The FanOpen preview (0.0) hides it, while the Fan preview (10.0)
                        // shows it. Auction and Purchase items always show it.
                        if (transactionalDetails !is TransactionalDetails.FundANeed || transactionalDetails.price != 0.0) {
                            Text(
                                item.actionCountText(),
                                fontSize = 13.sp,
                                color = MaterialTheme.colors.onSurface,
                            )
                        }
                        // The hot icon shows from 10 actions up, so 10 shows it and 9 does not.
                        // This check is separate from the one above, so a zero-price FundANeed
                        // with 10+ actions shows the icon without the count.
                        if (item.actionCount >= 10) {
                            Icon(
                                painterResource(R.drawable.icon_hot),
                                null,
                                tint = auctionRedLabel,
                            )
                        }
                    }
                    Row(
                        Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The watcher number is printed as is, for example "1 watching" or "0
                        // watching".
                        Text(
                            "${item.watchers} watching",
                            fontSize = 13.sp,
                            color = MaterialTheme.colors.onSurface,
                        )
                        // Fixed at 15 dp so the icon lines up with the 13 sp text next to it.
                        Icon(
                            painterResource(R.drawable.icon_save_filled),
                            null,
                            Modifier.size(15.dp),
                            tint = saveYellow,
                        )
                    }
                }
            }
            // The strip needs all four of these: the flag, an Auction, a non-null buyItNowPrice
            // and purchased being false. Purchase and FundANeed items never show it, even with
            // showBuyItNow true. It sits outside the padded column, so it spans the card edge to
            // edge.
            if (showBuyItNow && transactionalDetails is TransactionalDetails.Auction) {
                // takeIf turns a purchased item's price into null, which skips the let, so no
                // strip is drawn.
                transactionalDetails.buyItNowPrice
                    ?.takeIf { !transactionalDetails.purchased }
                    ?.let { price ->
                        Text(
                            "Buy it for ${price.printDollars(true)}",
                            Modifier
                                .background(accessiblePurple)
                                .clickable { onBuyItNow(item) }
                                .padding(vertical = 4.dp)
                                .fillMaxWidth(),
                            color = Color.White,
                            fontSize = 15.sp,
                            textDecoration = TextDecoration.Underline,
                            textAlign = TextAlign.Center,
                        )
                    }
            }
        }
    }
}

/**
 * Sample Auction with one STANDARD bid of 10.0, dated 5000 ms before the preview composes. This
 * gives the last-bid text a few seconds of elapsed time, and testPerson is also passed in the
 * bidder position.
 */
@Preview
@Composable
private fun ItemInfoCardPreview() {
    // The same AttendeeLink is used both as the bid's bidder and as the Auction's leader argument.
    val testPerson = AttendeeLink(1, 1, Name())
    val item = buildCoreItem(
        transactionalDetails = TransactionalDetails.Auction(
            10.0,
            null,
            null,
            null,
            listOf(
                Bid(1, testPerson, 10.0, Date(System.currentTimeMillis() - 5000), BidType.STANDARD, null)
            ),
            testPerson,
            1,
            null,
            0
        )
    )
    // AuctionTheme supplies the MaterialTheme colors that the card's onSurface text reads.
    AuctionTheme {
        ItemInfoCard(item, Modifier.padding(16.dp))
    }
}

/**
 * Same data as the first preview, with showBidsButton on, to exercise the "|" separator and the
 * "View bids" link.
 */
@Preview
@Composable
private fun ItemInfoCardShowBidsPreview() {
    val testPerson = AttendeeLink(1, 1, Name())
    val item = buildCoreItem(
        transactionalDetails = TransactionalDetails.Auction(
            10.0,
            null,
            null,
            null,
            listOf(
                Bid(1, testPerson, 10.0, Date(System.currentTimeMillis() - 5000), BidType.STANDARD, null)
            ),
            testPerson,
            1,
            null,
            0
        )
    )
    AuctionTheme {
        ItemInfoCard(item, Modifier.padding(16.dp), showBidsButton = true)
    }
}

/**
 * Differs from the first preview in the third Auction argument, 30.0, and in passing showBuyItNow,
 * which exercises the purchase strip.
 */
@Preview
@Composable
private fun ItemInfoCardBuyItNowPreview() {
    val testPerson = AttendeeLink(1, 1, Name())
    val item = buildCoreItem(
        transactionalDetails = TransactionalDetails.Auction(
            10.0,
            null,
            30.0,
            null,
            listOf(
                Bid(1, testPerson, 10.0, Date(System.currentTimeMillis() - 5000), BidType.STANDARD, null)
            ),
            testPerson,
            1,
            null,
            0
        )
    )
    AuctionTheme {
        ItemInfoCard(item, Modifier.padding(16.dp), showBuyItNow = true)
    }
}

/**
 * A Purchase item: the leader block and the buy-it-now strip are both skipped despite showBuyItNow
 * being true, while the count text still shows.
 */
@Preview
@Composable
private fun ItemInfoCardStorePreview() {
    val category = buildCoreCategory(2, "Store Items", type = AuctionCategoryType.PURCHASE)
    val item = buildCoreItem(
        id = 5,
        itemNumber = 5,
        category = category,
        searchTags = listOf("Tag 1"),
        transactionalDetails = TransactionalDetails.Purchase(10.0, 0, 0, 0, null, listOf())
    )
    AuctionTheme {
        ItemInfoCard(item, Modifier.padding(16.dp), showBuyItNow = true)
    }
}

/**
 * Paired with the next preview, which changes only the first FundANeed argument from 10.0 to 0.0.
 * Together they contrast the two outcomes of the count-text check.
 */
@Preview
@Composable
private fun ItemInfoCardFanPreview() {
    val category = buildCoreCategory(1, "Fun-a-Need Items", type = AuctionCategoryType.FUND_A_NEED)
    val item = buildCoreItem(
        id = 6,
        itemNumber = 6,
        category = category,
        searchTags = listOf("Tag 2"),
        transactionalDetails = TransactionalDetails.FundANeed(
            10.0,
            FundANeedGoal.NoGoal(20.0),
            listOf()
        ),
    )
    AuctionTheme {
        ItemInfoCard(item, Modifier.padding(16.dp), showBuyItNow = true)
    }
}

/**
 * The 0.0 first argument is the case that hides the action count text. showBuyItNow is passed, but
 * no strip appears for FundANeed.
 */
@Preview
@Composable
private fun ItemInfoCardFanOpenPreview() {
    val category = buildCoreCategory(1, "Fun-a-Need Items", type = AuctionCategoryType.FUND_A_NEED)
    val item = buildCoreItem(
        id = 6,
        itemNumber = 6,
        category = category,
        searchTags = listOf("Tag 2"),
        transactionalDetails = TransactionalDetails.FundANeed(
            0.0,
            FundANeedGoal.NoGoal(20.0),
            listOf()
        ),
    )
    AuctionTheme {
        ItemInfoCard(item, Modifier.padding(16.dp), showBuyItNow = true)
    }
}
