/*
 * Renders an auction item's activity feed as an elevated Compose panel with a header, an optional
 * status pill for the viewing attendee, and a scrolling list of standard bids. BidActivityPanel
 * unwraps the item's transactional details as an auction and draws nothing if that fails. It then
 * passes the item and attendee on to StatusPill, which asks itemStatusText for a label and colour
 * keyed by the attendee's bidder number and draws nothing when none comes back. PanelPreview
 * builds a sample item with five bids and shows the panel with no attendee, so the pill is
 * skipped.
 */
package com.fentavel.givi.auction.itemDetails

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.extensions.now
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.Bid
import com.fentavel.androidcore.model.auction_item.BidType
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.auction_item.asAuction
import com.fentavel.androidcore.model.contact.Name
import com.fentavel.givi.R
import com.fentavel.givi.auction.auctionMain.utility.buildCoreItem
import com.fentavel.givi.auction.auctionMain.utility.itemStatusText
import com.fentavel.givi.auction.auctionMain.utility.timeAgo
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

import java.util.Date

@Composable
fun BidActivityPanel(
    item: AuctionItem,
    attendee: Attendee?,
    modifier: Modifier = Modifier
) {
    // When asAuction() yields null the function returns before emitting anything, so an item whose
    // details are not an auction leaves no panel at all, not even an empty Surface.
    val auction = item.transactionalDetails.asAuction() ?: return
    Surface(
        modifier = modifier,
        elevation = 10.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "Activity Feed",
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = auctionTextPrimary
                )
                // A null contentDescription marks the icon as decorative for accessibility
                // services; the "Activity Feed" text beside it carries the meaning.
                Icon(
                    painter = painterResource(R.drawable.icon_activity),
                    contentDescription = null,
                    tint = accessiblePurple
                )
            }
            // The pill appears only for a known attendee, since the status is computed from their
            // bidder number; with a null attendee the header is followed directly by the bid list.
            attendee?.let {
                StatusPill(
                    item = item,
                    attendee = it,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Only STANDARD bids are listed, and they keep the order of bidHistory with no
                // re-sorting. The filter runs again each time this lazy content block is
                // recomposed.
                val standardBids = auction.bidHistory.filter { it.type == BidType.STANDARD }
                // Each row reads "#<bidderNumber> - <amount> | <time ago>", with a purple bidder
                // number, a semibold amount and an italic relative time. For the first preview bid
                // that is "#1 - " followed by printDollars(true) of 10.0 and timeAgo of a
                // timestamp 5000 ms before now.
                items(standardBids) { bid ->
                    Text(
                        text = buildAnnotatedString {
                            withStyle(SpanStyle(color = accessiblePurple)) {
                                append("#${bid.attendeeLink.bidderNumber}")
                            }
                            append(" - ")
                            withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                                append(bid.amount.printDollars(true))
                            }
                            append(" | ")
                            withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                                append(bid.timestamp.timeAgo())
                            }
                        },
                        fontSize = 16.sp
                    )
                    // The Text and this Divider share one lazy item, so the divider sits directly
                    // under its row, while spacedBy puts 16dp between items. The divider is drawn
                    // after every row, including the last.
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = auctionDivider
                    )
                }
            }
        }
    }
}

@Composable
private fun StatusPill(
    item: AuctionItem,
    attendee: Attendee,
    modifier: Modifier = Modifier
) {
    // A null result from itemStatusText means there is no status to show, and no Box is emitted.
    // The same status colour is used for both the border and the text so the pill reads as one
    // colour.
    itemStatusText(item, attendee.bidderNumber)?.let { status ->
        Box(
            modifier = modifier.border(
                BorderStroke(2.dp, status.color),
                CircleShape
            )
        ) {
            // The Box takes the caller's modifier, which fills the width here. CircleShape on a
            // wide, short box gives fully rounded ends, and the text is centred inside it with
            // 16dp/4dp padding.
            Text(
                text = status.text,
                modifier = Modifier
                    .padding(
                        horizontal = 16.dp,
                        vertical = 4.dp
                    )
                    .align(Alignment.Center),
                color = status.color,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun PanelPreview() {
    // The bids are listed newest first: timestamps step back 5000 ms each while amounts rise from
    // 10.0 to 30.0, so the feed shows $10 at 5 seconds ago at the top. Bidder numbers alternate
    // between 1 and 2.
    val item = buildCoreItem(
        transactionalDetails = TransactionalDetails.Auction.default().copy(
            bidHistory = listOf(
                Bid(
                    id = 1,
                    attendeeLink = AttendeeLink(
                        id = 1,
                        bidderNumber = 1,
                        bidderName = Name.emptyName()
                    ),
                    amount = 10.0,
                    timestamp = Date(now() - 5000),
                    type = BidType.STANDARD,
                    parent = null
                ),
                Bid(
                    id = 1,
                    attendeeLink = AttendeeLink(
                        id = 2,
                        bidderNumber = 2,
                        bidderName = Name.emptyName()
                    ),
                    amount = 15.0,
                    timestamp = Date(now() - 10000),
                    type = BidType.STANDARD,
                    parent = null
                ),
                Bid(
                    id = 1,
                    attendeeLink = AttendeeLink(
                        id = 1,
                        bidderNumber = 1,
                        bidderName = Name.emptyName()
                    ),
                    amount = 20.0,
                    timestamp = Date(now() - 15000),
                    type = BidType.STANDARD,
                    parent = null
                ),
                Bid(
                    id = 1,
                    attendeeLink = AttendeeLink(
                        id = 2,
                        bidderNumber = 2,
                        bidderName = Name.emptyName()
                    ),
                    amount = 25.0,
                    timestamp = Date(now() - 20000),
                    type = BidType.STANDARD,
                    parent = null
                ),
                Bid(
                    id = 1,
                    attendeeLink = AttendeeLink(
                        id = 1,
                        bidderNumber = 1,
                        bidderName = Name.emptyName()
                    ),
                    amount = 30.0,
                    timestamp = Date(now() - 25000),
                    type = BidType.STANDARD,
                    parent = null
                )
            )
        )
    )
    // The preview is wrapped in AuctionTheme so it renders with the app's theme, and attendee is
    // null, so only the header and the five bid rows show.
    AuctionTheme {
        BidActivityPanel(
            item = item,
            attendee = null
        )
    }
}
