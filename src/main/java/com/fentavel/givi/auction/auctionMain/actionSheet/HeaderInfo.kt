/*
 * Draws the price-and-progress header for an auction item, and picks what to show from the item's
 * transactional details. Auction items get the starting or highest bid, an optional "Valued at"
 * amount and a red reserve-not-met label. Purchase items get a single price line. Fund-a-need
 * items get the contribution amount, the amount raised and, when there is a goal, the goal text in
 * green once it is reached and red before. Any other details variant leaves the column empty. The
 * private previews build sample items with buildCoreItem and show HeaderInfo inside AuctionTheme
 * and a Card, one preview per branch.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.extensions.nullIfBlank
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.Bid
import com.fentavel.androidcore.model.auction_item.BidType
import com.fentavel.androidcore.model.auction_item.FundANeedGoal
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.androidcore.model.contact.Name
import com.fentavel.givi.auction.auctionMain.utility.buildCoreCategory
import com.fentavel.givi.auction.auctionMain.utility.buildCoreItem
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionRedLabel
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.qgivGreen
import com.fentavel.givi.R

import java.util.Date

import kotlin.collections.emptyList
import kotlin.collections.listOf

/**
 * Reads only the item passed in and keeps no state of its own, so it redraws whenever the caller
 * passes a new item. The modifier applies only to the outer column.
 */
@Composable
fun HeaderInfo(
    item: AuctionItem,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Binding details inside the when smart-casts it in each branch, so each branch can read
        // that variant's own fields.
        when(val details = item.transactionalDetails) {
            is TransactionalDetails.Auction -> {
                Text(
                    text = buildString {
                        append(
                            when (details.bidCount) {
                                // Only a bid count of exactly zero gives "Starting Bid:". Any
                                // other count gives "Highest Bid:", for example 1 bid at 10.0
                                // gives "Highest Bid: " followed by printDollars(true) of 10.0.
                                0 -> "Starting Bid:"
                                else -> "Highest Bid:"
                            }
                        )
                        append(" ")
                        append(details.currentPrice.printDollars(true))
                    },
                    color = auctionTextPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                // IntrinsicSize.Min makes the row exactly as tall as its tallest text. The
                // dividers use fillMaxHeight, so without it they would stretch to the full height
                // allowed.
                Row(
                    modifier = Modifier.height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // A null or blank displayItemValue skips both the value text and its divider,
                    // so the row never starts with a separator line.
                    item.displayItemValue.nullIfBlank()?.let {
                        Text(
                            text = "Valued at: $it",
                            color = auctionTextPrimary,
                            fontSize = 15.sp,
                        )
                        // The divider is drawn only when a reserve exists and reserveIsMet is
                        // exactly false. A null reserveIsMet is treated like a met reserve. This
                        // test must stay the same as the one guarding the reserve label below, or
                        // a divider could appear with nothing after it.
                        details.reserve?.let { _ ->
                            if (details.reserveIsMet == false) {
                                Divider(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .padding(vertical = 4.dp)
                                        .width(1.dp),
                                    color = auctionTextPrimary
                                )
                            }
                        }
                    }
                    // The reserve label does not depend on the value text, so it can appear alone
                    // when the item has no display value.
                    details.reserve?.let { _ ->
                        if (details.reserveIsMet == false) {
                            Text(
                                text = stringResource(R.string.reserve_not_met),
                                color = auctionRedLabel,
                                fontSize = 15.sp,
                            )
                        }
                    }
                }
            }
            is TransactionalDetails.Purchase -> {
                // Only the price is shown for purchase items. The quantity fields do not affect
                // this header.
                Text(
                    text = "Price: ${details.price.printDollars()}",
                    color = auctionTextPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            is TransactionalDetails.FundANeed -> {
                // A price of exactly 0.0 shows "Open" instead of an amount. For example, 10.0
                // shows "Contribution: " followed by printDollars of 10.0.
                Text(
                    text = "Contribution: ${details.price.let { when (it) {
                        0.0 -> "Open"
                        else -> it.printDollars()
                    } }}",
                    color = auctionTextPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Row(
                    modifier = Modifier.height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Copying goal into a local val lets the when expressions below smart-cast it
                    // to each goal subtype.
                    val goal = details.goal
                    val isNoGoal = goal is FundANeedGoal.NoGoal
                    // This when is used as a value and has no else branch. It compiles only
                    // because these three cases cover every goal type, so a new goal variant has
                    // to be added here. Quantity goals show a plain count with no dollar
                    // formatting.
                    Text(
                        text = when (goal) {
                            is FundANeedGoal.NoGoal -> "Raised: ${goal.donated.printDollars()}"
                            is FundANeedGoal.Amount -> "Raised: ${goal.donated.printDollars()}"
                            is FundANeedGoal.Quantity -> "Raised: ${goal.donated}"
                        },
                        color = auctionTextPrimary,
                        fontSize = 15.sp,
                    )
                    // With NoGoal the row holds only the raised text, with no divider and no goal
                    // label.
                    if (!isNoGoal) {
                        Divider(
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(vertical = 4.dp)
                                .width(1.dp),
                            color = auctionTextPrimary
                        )
                        // NoGoal cannot reach this when because of the check above. It falls into
                        // the empty else branch.
                        when (goal) {
                            is FundANeedGoal.Amount -> {
                                // The test uses >=, so meeting the goal exactly already turns the
                                // text green. For example, goal 10.0 with 5.0 donated is shown in
                                // red.
                                val textColor = when (goal.donated >= goal.goal) {
                                    true -> qgivGreen
                                    else -> auctionRedLabel
                                }
                                Text(
                                    text = stringResource(R.string.format_goal_amount,
                                        goal.goal.printDollars()
                                    ),
                                    color = textColor,
                                    fontSize = 15.sp,
                                )
                            }
                            is FundANeedGoal.Quantity -> {
                                // This uses the same >= rule with whole numbers: goal 10 with 2
                                // donated is red, and 10 of 10 is green.
                                val textColor = when (goal.donated >= goal.goal) {
                                    true -> qgivGreen
                                    else -> auctionRedLabel
                                }
                                // goal.goal is passed twice. The first selects the plural form and
                                // the second fills the number into the format string.
                                Text(
                                    text = pluralStringResource(
                                        R.plurals.goal_quantity,
                                        goal.goal,
                                        goal.goal
                                    ),
                                    color = textColor,
                                    fontSize = 14.sp,
                                )
                            }

                            else -> {}
                        }
                    }
                }
            }
            else -> {}
        }
    }
}

/**
 * This preview shows the auction branch. The Auction constructor takes positional arguments, so
 * their meaning depends on its parameter order, and reordering them there would silently shift
 * these values.
 */
@PreviewLightDark
@Composable
private fun HeaderInfoAuctionPreview() {
    // One AttendeeLink is shared by the sample bid and the later constructor argument, so both
    // point to the same attendee.
    val currentLink = AttendeeLink(
        id = 1,
        bidderNumber = 1,
        bidderName = Name()
    )

    // displayItemValue is passed as text that is already formatted. HeaderInfo prints it unchanged
    // after "Valued at: ".
    val item = buildCoreItem(
        displayItemValue = "$25.00",
        transactionalDetails = TransactionalDetails.Auction(
            10.0,
            null,
            null,
            20.0,
            listOf(
                Bid(
                    id = 1,
                    attendeeLink = currentLink,
                    amount = 10.0,
                    timestamp = Date(System.currentTimeMillis() - 5000),
                    type = BidType.STANDARD,
                    parent = null
                )
            ),
            currentLink,
            1,
            null,
            0
        )
    )


    // The Card and its padding reproduce the surface the header normally sits on, so the preview
    // shows realistic spacing.
    AuctionTheme {
        Card(
            modifier = Modifier.padding(8.dp)
        ) {
            HeaderInfo(
                item = item,
                modifier = Modifier.padding(8.dp)
            )
        }
    }
}

/**
 * This preview shows the purchase branch, which displays only "Price:" with the formatted 10.0.
 */
@PreviewLightDark
@Composable
private fun HeaderInfoStorePreview() {
    val testCategory = buildCoreCategory(
        id = 2,
        name = "Store Items",
        type = AuctionCategoryType.PURCHASE
    )

    val testTagList = listOf(
        "Tag 1"
    )

    // The category, id and search tags only make the item look realistic. HeaderInfo reads only
    // transactionalDetails and displayItemValue.
    val item = buildCoreItem(
        id = 5,
        category = testCategory,
        transactionalDetails = TransactionalDetails.Purchase(
            price = 10.0,
            totalQuantityAvailable = 0,
            quantityAvailablePerBidder = 0,
            quantitySold = 0,
            attribute = null,
            purchases = emptyList()
        ),
        searchTags = testTagList
    )


    AuctionTheme {
        Card(
            modifier = Modifier.padding(8.dp)
        ) {
            HeaderInfo(
                item = item,
                modifier = Modifier.padding(8.dp)
            )
        }
    }
}

/**
 * This preview shows the fund-a-need NoGoal branch: the 10.0 contribution and 20.0 raised, with no
 * divider or goal text.
 */
@PreviewLightDark
@Composable
private fun HeaderInfoFANPreview() {
    val testCategory = buildCoreCategory(
        id = 1,
        name = "Fun-a-Need Items",
        type = AuctionCategoryType.FUND_A_NEED
    )

    val testTagList = listOf(
        "Tag 2"
    )

    val item = buildCoreItem(
        id = 6,
        category = testCategory,
        transactionalDetails = TransactionalDetails.FundANeed(
            price = 10.0,
            goal = FundANeedGoal.NoGoal(
                donated = 20.0
            ),
            donations = emptyList()
        ),
        searchTags = testTagList
    )


    AuctionTheme {
        Card(
            modifier = Modifier.padding(8.dp)
        ) {
            HeaderInfo(
                item = item,
                modifier = Modifier.padding(8.dp)
            )
        }
    }
}

/**
 * This preview shows an amount goal. With 5.0 donated against 10.0, the goal text should appear in
 * red.
 */
@PreviewLightDark
@Composable
private fun HeaderInfoFANAmountPreview() {
    val testCategory = buildCoreCategory(
        id = 1,
        name = "Fun-a-Need Items",
        type = AuctionCategoryType.FUND_A_NEED
    )

    val testTagList = listOf(
        "Tag 2"
    )

    val item = buildCoreItem(
        id = 6,
        category = testCategory,
        transactionalDetails = TransactionalDetails.FundANeed(
            price = 10.0,
            goal = FundANeedGoal.Amount(
                goal = 10.0,
                donated = 5.0
            ),
            donations = emptyList()
        ),
        searchTags = testTagList
    )


    AuctionTheme {
        Card(
            modifier = Modifier.padding(8.dp)
        ) {
            HeaderInfo(
                item = item,
                modifier = Modifier.padding(8.dp)
            )
        }
    }
}

/**
 * This preview shows a quantity goal. With 2 donated against 10, the red goal text comes from the
 * goal_quantity plural resource with a quantity of 10, and the raised count is shown unformatted.
 */
@PreviewLightDark
@Composable
private fun HeaderInfoFANQuantityPreview() {
    val testCategory = buildCoreCategory(
        id = 1,
        name = "Fun-a-Need Items",
        type = AuctionCategoryType.FUND_A_NEED
    )

    val testTagList = listOf(
        "Tag 2"
    )

    val item = buildCoreItem(
        id = 6,
        category = testCategory,
        transactionalDetails = TransactionalDetails.FundANeed(
            price = 10.0,
            goal = FundANeedGoal.Quantity(
                goal = 10,
                donated = 2
            ),
            donations = emptyList()
        ),
        searchTags = testTagList
    )


    AuctionTheme {
        Card(
            modifier = Modifier.padding(8.dp)
        ) {
            HeaderInfo(
                item = item,
                modifier = Modifier.padding(8.dp)
            )
        }
    }
}
