/*
 * Renders the auction-main action sheet for one auction item. ActionSheetCard optionally adds a
 * chevron button above a white rounded card and places ActionSheet inside it. ActionSheet uses a
 * ConstraintLayout: a header at the top, a footer at the bottom, and a middle column between them.
 * The middle column can hold a fund-a-need progress bar and the expandable content. Two state
 * holders drive everything: ActionSheetState supplies the item, the expand level and a
 * SharedTimer, while ActionAreaState supplies the attendee and an actions-enabled flag. The
 * previews build sample items with buildCoreItem, start a SharedTimer, remember both states and
 * render ActionSheet inside AuctionTheme.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.Bid
import com.fentavel.androidcore.model.auction_item.BidType
import com.fentavel.androidcore.model.auction_item.FundANeedGoal
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.androidcore.model.contact.Name
import com.fentavel.androidcore.model.dates.DateRange
import com.fentavel.givi.R
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionAreaState
import com.fentavel.givi.auction.auctionMain.actionSheet.state.rememberActionAreaState
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionSheetState
import com.fentavel.givi.auction.auctionMain.actionSheet.state.rememberActionSheetState
import com.fentavel.givi.auction.auctionMain.utility.buildCoreCategory
import com.fentavel.givi.auction.auctionMain.utility.buildCoreItem
import com.fentavel.givi.auction.auctionMain.utility.itemActionsAllowed
import com.fentavel.givi.auction.ui.components.ExpandableContent
import com.fentavel.givi.auction.ui.theme.AuctionTheme

import java.util.Date

/**
 * Wraps ActionSheet in a card topped by an optional chevron button. The chevron's rotation and
 * tint follow state.expandLevel. hasScrim and allowTransition only affect the chevron and are not
 * passed down to ActionSheet. showBidsButton and the three item callbacks are passed through
 * unchanged.
 */
@Composable
fun ActionSheetCard(
    state: ActionSheetState,
    areaState: ActionAreaState,
    modifier: Modifier = Modifier,
    hasScrim: Boolean = true,
    allowTransition: Boolean = true,
    showBidsButton: Boolean = false,
    onNavigationButton: () -> Unit = {},
    onAction: (AuctionItem) -> Unit = {},
    onShowBids: () -> Unit = {},
    onBuyItNow: (AuctionItem) -> Unit = {}
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With allowTransition false, the whole chevron button is left out, not just its
        // animation. In that case onNavigationButton can never fire from this composable.
        if (allowTransition) {
            // The chevron sits at 0 degrees only when collapsed and is turned 180 degrees at every
            // other level. animateFloatAsState tweens between the two values when the level
            // changes, so the flip is animated rather than instant.
            val rotation by animateFloatAsState(
                if (state.expandLevel == ActionSheetState.ExpandLevel.COLLAPSED) {
                    0f
                } else {
                    180f
                }
            )

            // Tint choice: with a scrim and any level past COLLAPSED, the tint is the surface
            // colour at 70% alpha. In every other case it is onSurface at 70% alpha. For example,
            // hasScrim true and COLLAPSED gives onSurface, and hasScrim false gives onSurface at
            // every level. The change is animated like the rotation.
            val fontColor by animateColorAsState(
                if (hasScrim) {
                    if (state.expandLevel == ActionSheetState.ExpandLevel.COLLAPSED) {
                        MaterialTheme.colors.onSurface.copy(alpha = 0.7f)
                    } else {
                        MaterialTheme.colors.surface.copy(alpha = 0.7f)
                    }
                } else {
                    MaterialTheme.colors.onSurface.copy(alpha = 0.7f)
                }
            )

            // The button only forwards the click to onNavigationButton. It does not change
            // state.expandLevel itself, so the caller has to update the state for the chevron to
            // flip.
            IconButton(
                onClick = onNavigationButton
            ) {
                // The icon has no content description, so accessibility services get no label for
                // this button.
                Icon(
                    painter = painterResource(id = R.drawable.icon_chevron_up),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(rotation)
                        .size(40.dp),
                    tint = fontColor
                )
            }
        }
        // The card itself uses the caller's modifier, plus a graphics layer with clip enabled so
        // its drawing is cut to the layer bounds. The rounded shape only rounds the two top
        // corners, which leaves the bottom edge square.
        Card(
            modifier = modifier.graphicsLayer { clip = true },
            shape = RoundedCornerShape(
                topStart = 10.dp,
                topEnd = 10.dp
            ),

            backgroundColor = Color.White,
            elevation = 20.dp
        ) {
            // The inner sheet gets fixed vertical padding, 16dp above and 8dp below, inside the
            // card.
            ActionSheet(
                state = state,
                areaState = areaState,
                modifier = Modifier.padding(
                    top = 16.dp,
                    bottom = 8.dp
                ),
                onAction = onAction,
                onShowBids = onShowBids,
                onBuyItNow = onBuyItNow,
                showBidsButton = showBidsButton
            )
        }
    }
}

/**
 * Displays auction item information in a collapsible sheet as seen on the auction-main screen.
 * The content of the sheet depends on what kind of transactional object the given auction item is
 * associated with.
 *
 * @param state Shows the auction item for which this sheet is displays, as well as display
 * information.
 * @param areaState Shows attendee information and new bids
 * @param modifier A [Modifier] to be applied to the layout root.
 * @param showBidsButton If transactional item is an auction, sets whether future latest bid display
 * section has a button to show all bids for the item.
 * @param onAction Fires when the primary action button is clicked.
 * @param onBuyItNow Fires when a [TransactionalDetails.Auction] item has the option to be
 * immediately purchased and that option is selected.
 */
@Composable
fun ActionSheet(
    state: ActionSheetState,
    areaState: ActionAreaState,
    modifier: Modifier = Modifier,
    showBidsButton: Boolean = false,
    onAction: (item: AuctionItem) -> Unit = { },
    onShowBids: () -> Unit = { },
    onBuyItNow: (item: AuctionItem) -> Unit = { }
) {
    // Three references split the layout. The header is pinned to the parent top and the footer to
    // the parent bottom. The middle column is stretched between the header's bottom and the
    // footer's top, so it takes whatever height the two ends leave.
    ConstraintLayout(modifier) {
        val (
            header,
            footer,
            items
        ) = createRefs()

        // Local alias for the item, passed to the footer. The header and the column read
        // state.item directly.
        val item = state.item

        // Full-width header whose only constraint is its top edge, linked to the parent top.
        HeaderInfo(
            item = state.item,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(header) {
                    top.linkTo(parent.top)
                }
        )

        // Centred column holding the optional progress bar and the expandable section. Its top
        // links to the header and its bottom to the footer, so it sits between them.
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .constrainAs(items) {
                    top.linkTo(header.bottom)
                    bottom.linkTo(footer.top)
                }
                .fillMaxWidth()
        ) {
            // The progress bar appears only for fund-a-need items whose goal is an amount or a
            // quantity. Auctions, purchases and NoGoal items skip it entirely.
            val transactionalDetails = state.item.transactionalDetails
            if (transactionalDetails is TransactionalDetails.FundANeed
                && transactionalDetails.goal !is FundANeedGoal.NoGoal) {
                // Progress is donated divided by goal, capped at 1 so an overfunded goal shows a
                // full bar. Amount: 5.0 of 10.0 gives 0.5, and 15.0 of 10.0 gives 1.5, capped to
                // 1.0. Quantity: donated is converted to Float first so 2 of 10 gives 0.2 instead
                // of the integer result 0. A positive Amount donation over a zero goal divides to
                // infinity, which the cap turns into 1. The NoGoal branch cannot be reached past
                // the check above; it only keeps the when exhaustive.
                val currentProgress = when (val goal = transactionalDetails.goal) {
                    is FundANeedGoal.NoGoal -> { 0f }
                    is FundANeedGoal.Amount -> { (goal.donated / goal.goal).coerceAtMost(1.0).toFloat() }
                    is FundANeedGoal.Quantity -> { (goal.donated.toFloat() / goal.goal).coerceAtMost(1f) }
                }
                // On first composition the bar starts at the current value. Later changes to the
                // donation totals animate from the previous fraction to the new one.
                val animatedProgress: Float by animateFloatAsState(currentProgress)
                // percentage receives a fraction capped at 1, not a 0–100 figure. Horizontal
                // padding is 32dp, matching the footer's.
                IndicatorProgressBar(
                    percentage = animatedProgress,
                    modifier = Modifier
                        .padding(horizontal = 32.dp)
                        .padding(bottom = 16.dp)
                )
            }

            // This relies on ExpandLevel's declaration order. Every level declared after COLLAPSED
            // shows the expanded content, so reordering the enum changes when it appears.
            ExpandableContent(
                visible = state.expandLevel > ActionSheetState.ExpandLevel.COLLAPSED
            ) {
                // ActionSheetExpandableContent is called with the sheet state, the area state and
                // the bids/buy-it-now options. Its result is then invoked with the receiver of
                // ExpandableContent's content lambda through the trailing (this). Removing that
                // invocation would leave the result unused inside the expandable area.
                ActionSheetExpandableContent(
                    state = state,
                    showBidsButton = showBidsButton,
                    onBuyItNow = onBuyItNow,
                    onShowBids = onShowBids,
                    actionState = areaState
                )(this)
            }
        }
        // Footer gets the same item, expand level and SharedTimer as the rest of the sheet.
        // actionEnabled needs itemActionsAllowed for this item and attendee. At the ACTION level
        // it also needs areaState.actionsEnabled; at other levels that flag is ignored. Example:
        // COLLAPSED with actionsEnabled false stays enabled if the item allows actions, while
        // ACTION with actionsEnabled false is disabled. The expand-request handler is built from
        // this state on every recomposition.
        ActionSheetFooter(
            item = item,
            expandLevel = state.expandLevel,
            sharedTimer = state.sharedTimer,
            areaState = areaState,
            modifier = Modifier
                .constrainAs(footer) {
                    // Only the footer's bottom is constrained. Its height comes from its content,
                    // and the column above stretches to its top.
                    bottom.linkTo(parent.bottom)
                }
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            actionEnabled = itemActionsAllowed(
                item = state.item,
                attendee = areaState.attendee
            ) && (state.expandLevel != ActionSheetState.ExpandLevel.ACTION || areaState.actionsEnabled),
            onAction = onAction,
            onExpandRequest = ActionSheetExpandOnSelect(state)
        )
    }
}

/**
 * Auction item at the COLLAPSED level. The expandable section is hidden because the level is not
 * past COLLAPSED, and no progress bar appears because the item is not fund-a-need. The single
 * standard bid is stamped 5 seconds before composition. The category window runs from 1 second
 * before to 10 seconds after composition, so the item's dates enclose the moment of rendering.
 */
@Preview
@Composable
private fun ActionSheetAuctionCollapsedPreview() {
    // The same AttendeeLink is used as the bid's attendee and as a later positional argument of
    // the Auction details, so one bidder appears in both places.
    val item = AttendeeLink(
        id = 1,
        bidderNumber = 1,
        bidderName = Name()
    ).let { bidder ->
        buildCoreItem(
            transactionalDetails = TransactionalDetails.Auction(
                10.0,
                null,
                null,
                20.0,
                listOf(
                    Bid(
                        id = 1,
                        attendeeLink = bidder,
                        amount = 10.0,
                        timestamp = Date(System.currentTimeMillis() - 5000),
                        type = BidType.STANDARD,
                        parent = null
                    )
                ),
                bidder,
                1,
                null,
                0
            ),
            category = buildCoreCategory(
                dates = DateRange(
                    start = Date(System.currentTimeMillis() - 1000),
                    end = Date(System.currentTimeMillis() + 10000)
                )
            ),
            displayItemValue = "$25.00"
        )
    }

    // A fresh SharedTimer is created and started before it is handed to the sheet state, so the
    // footer receives a timer that is already running.
    val timer = SharedTimer()
    timer.startTimer()
    // The area state is remembered from the same item the sheet state uses.
    val areaState = rememberActionAreaState(item)
    // The third argument sets the starting expand level. Here it is COLLAPSED, so only the header,
    // footer and any progress bar show.
    val state = rememberActionSheetState(item, ActionSheetState.ExpandLevel.COLLAPSED, timer)

    // AuctionTheme supplies the MaterialTheme values the sheet's children read.
    AuctionTheme {
        ActionSheet(
            state = state,
            areaState = areaState
        )
    }
}

/**
 * Same auction item as the collapsed preview, but started at the ACTION level. Both the expandable
 * section and the areaState.actionsEnabled check on the footer button are in effect.
 */
@Preview
@Composable
private fun ActionSheetAuctionPreview() {
    val item = AttendeeLink(
        id = 1,
        bidderNumber = 1,
        bidderName = Name()
    ).let { bidder ->
        buildCoreItem(
            transactionalDetails = TransactionalDetails.Auction(
                10.0,
                null,
                null,
                20.0,
                listOf(
                    Bid(
                        id = 1,
                        attendeeLink = bidder,
                        amount = 10.0,
                        timestamp = Date(System.currentTimeMillis() - 5000),
                        type = BidType.STANDARD,
                        parent = null
                    )
                ),
                bidder,
                1,
                null,
                0
            ),
            category = buildCoreCategory(
                dates = DateRange(
                    start = Date(System.currentTimeMillis() - 1000),
                    end = Date(System.currentTimeMillis() + 10000)
                )
            ),
            displayItemValue = "$25.00"
        )
    }

    val timer = SharedTimer()
    timer.startTimer()
    val areaState = rememberActionAreaState(item)
    // ACTION is past COLLAPSED, so the expandable content is shown from the first frame.
    val state = rememberActionSheetState(item, ActionSheetState.ExpandLevel.ACTION, timer)

    AuctionTheme {
        ActionSheet(
            state = state,
            areaState = areaState
        )
    }
}

/**
 * Builds the same auction data and ACTION level as ActionSheetAuctionPreview, with one bid of 10.0
 * and the same positional values.
 */
@Preview
@Composable
private fun ActionSheetAuctionMaxBidPreview() {
    val item = AttendeeLink(
        id = 1,
        bidderNumber = 1,
        bidderName = Name()
    ).let { bidder ->
        buildCoreItem(
            transactionalDetails = TransactionalDetails.Auction(
                10.0,
                null,
                null,
                20.0,
                listOf(
                    Bid(
                        id = 1,
                        attendeeLink = bidder,
                        amount = 10.0,
                        timestamp = Date(System.currentTimeMillis() - 5000),
                        type = BidType.STANDARD,
                        parent = null
                    )
                ),
                bidder,
                1,
                null,
                0
            ),
            category = buildCoreCategory(
                dates = DateRange(
                    start = Date(System.currentTimeMillis() - 1000),
                    end = Date(System.currentTimeMillis() + 10000)
                )
            ),
            displayItemValue = "$25.00"
        )
    }

    val timer = SharedTimer()
    timer.startTimer()
    val areaState = rememberActionAreaState(item)
    val state = rememberActionSheetState(item, ActionSheetState.ExpandLevel.ACTION, timer)

    AuctionTheme {
        ActionSheet(
            state = state,
            areaState = areaState
        )
    }
}

/**
 * Builds the same auction data and ACTION level as ActionSheetAuctionPreview, with one bid of 10.0
 * and the same positional values.
 */
@Preview
@Composable
private fun ActionSheetAuctionLowBidPreview() {
    val item = AttendeeLink(
        id = 1,
        bidderNumber = 1,
        bidderName = Name()
    ).let { bidder ->
        buildCoreItem(
            transactionalDetails = TransactionalDetails.Auction(
                10.0,
                null,
                null,
                20.0,
                listOf(
                    Bid(
                        id = 1,
                        attendeeLink = bidder,
                        amount = 10.0,
                        timestamp = Date(System.currentTimeMillis() - 5000),
                        type = BidType.STANDARD,
                        parent = null
                    )
                ),
                bidder,
                1,
                null,
                0
            ),
            category = buildCoreCategory(
                dates = DateRange(
                    start = Date(System.currentTimeMillis() - 1000),
                    end = Date(System.currentTimeMillis() + 10000)
                )
            ),
            displayItemValue = "$25.00"
        )
    }

    val timer = SharedTimer()
    timer.startTimer()
    val areaState = rememberActionAreaState(item)
    val state = rememberActionSheetState(item, ActionSheetState.ExpandLevel.ACTION, timer)

    AuctionTheme {
        ActionSheet(
            state = state,
            areaState = areaState
        )
    }
}

/**
 * Auction preview at the ACTION level. It differs from ActionSheetAuctionPreview only in the third
 * positional Auction argument, which is 50.0 instead of null.
 */
@Preview
@Composable
private fun ActionSheetAuctionBuyNowPreview() {
    val item = AttendeeLink(
        id = 1,
        bidderNumber = 1,
        bidderName = Name()
    ).let { bidder ->
        buildCoreItem(
            transactionalDetails = TransactionalDetails.Auction(
                10.0,
                null,
                50.0,
                20.0,
                listOf(
                    Bid(
                        id = 1,
                        attendeeLink = bidder,
                        amount = 10.0,
                        timestamp = Date(System.currentTimeMillis() - 5000),
                        type = BidType.STANDARD,
                        parent = null
                    )
                ),
                bidder,
                1,
                null,
                0
            ),
            category = buildCoreCategory(
                dates = DateRange(
                    start = Date(System.currentTimeMillis() - 1000),
                    end = Date(System.currentTimeMillis() + 10000)
                )
            ),
            displayItemValue = "$25.00"
        )
    }

    val timer = SharedTimer()
    timer.startTimer()
    val areaState = rememberActionAreaState(item)
    val state = rememberActionSheetState(item, ActionSheetState.ExpandLevel.ACTION, timer)

    AuctionTheme {
        ActionSheet(
            state = state,
            areaState = areaState
        )
    }
}

/**
 * Auction preview at the ACTION level. It differs from ActionSheetAuctionPreview only in the
 * second positional Auction argument, which is 5.0 instead of null.
 */
@Preview
@Composable
private fun ActionSheetAuctionIncrementPreview() {
    val item = AttendeeLink(
        id = 1,
        bidderNumber = 1,
        bidderName = Name()
    ).let { bidder ->
        buildCoreItem(
            transactionalDetails = TransactionalDetails.Auction(
                10.0,
                5.0,
                null,
                20.0,
                listOf(
                    Bid(
                        id = 1,
                        attendeeLink = bidder,
                        amount = 10.0,
                        timestamp = Date(System.currentTimeMillis() - 5000),
                        type = BidType.STANDARD,
                        parent = null
                    )
                ),
                bidder,
                1,
                null,
                0
            ),
            category = buildCoreCategory(
                dates = DateRange(
                    start = Date(System.currentTimeMillis() - 1000),
                    end = Date(System.currentTimeMillis() + 10000)
                )
            ),
            displayItemValue = "$25.00"
        )
    }

    val timer = SharedTimer()
    timer.startTimer()
    val areaState = rememberActionAreaState(item)
    val state = rememberActionSheetState(item, ActionSheetState.ExpandLevel.ACTION, timer)

    AuctionTheme {
        ActionSheet(
            state = state,
            areaState = areaState
        )
    }
}

/**
 * Purchase item at the ACTION level, with null quantity limits, zero sold and an empty purchase
 * list. Its category is typed PURCHASE. No progress bar appears because the item is not
 * fund-a-need.
 */
@Preview
@Composable
private fun ActionSheetStorePreview() {
    val item = buildCoreItem(
        transactionalDetails = TransactionalDetails.Purchase(
            price = 10.0,
            totalQuantityAvailable = null,
            quantityAvailablePerBidder = null,
            quantitySold = 0,
            attribute = null,
            purchases = listOf()
        ),
        category = buildCoreCategory(
            type = AuctionCategoryType.PURCHASE,
            id = 2,
            name = "Store Items",
            dates = DateRange(
                start = Date(System.currentTimeMillis() - 1000),
                end = Date(System.currentTimeMillis() + 10000)
            )
        ),
        id = 5,
        itemNumber = 5,
        searchTags = listOf("Tag 1")
    )

    // Each preview starts its own timer; none of them share one.
    val timer = SharedTimer()
    timer.startTimer()
    val areaState = rememberActionAreaState(item)
    val state = rememberActionSheetState(item, ActionSheetState.ExpandLevel.ACTION, timer)

    AuctionTheme {
        ActionSheet(
            state = state,
            areaState = areaState
        )
    }
}

/**
 * Fund-a-need item with a NoGoal goal at the COLLAPSED level. The goal check excludes NoGoal, so
 * no progress bar is drawn even though the goal carries the value 5.0.
 */
@Preview
@Composable
private fun ActionSheetFANPreview() {
    val item = buildCoreItem(
        transactionalDetails = TransactionalDetails.FundANeed(
            price = 10.0,
            goal = FundANeedGoal.NoGoal(5.0),
            donations = listOf()
        ),
        category = buildCoreCategory(
            type = AuctionCategoryType.FUND_A_NEED,
            id = 1,
            name = "Fun-a-Need Items",
            dates = DateRange(
                start = Date(System.currentTimeMillis() - 1000),
                end = Date(System.currentTimeMillis() + 10000)
            )
        ),
        id = 6,
        itemNumber = 6,
        searchTags = listOf("Tag 2")
    )

    val timer = SharedTimer()
    timer.startTimer()
    val areaState = rememberActionAreaState(item)
    val state = rememberActionSheetState(item, ActionSheetState.ExpandLevel.COLLAPSED, timer)

    AuctionTheme {
        ActionSheet(
            state = state,
            areaState = areaState
        )
    }
}

/**
 * Amount goal of 10.0 with 5.0 donated, collapsed. The progress bar computes 5.0 / 10.0 = 0.5, a
 * half-filled bar.
 */
@Preview
@Composable
private fun ActionSheetFANAmountPreview() {
    val item = buildCoreItem(
        transactionalDetails = TransactionalDetails.FundANeed(
            price = 10.0,
            goal = FundANeedGoal.Amount(
                goal = 10.0,
                donated = 5.0
            ),
            donations = listOf()
        ),
        category = buildCoreCategory(
            type = AuctionCategoryType.FUND_A_NEED,
            id = 1,
            name = "Fun-a-Need Items",
            dates = DateRange(
                start = Date(System.currentTimeMillis() - 1000),
                end = Date(System.currentTimeMillis() + 10000)
            )
        ),
        id = 6,
        itemNumber = 6,
        searchTags = listOf("Tag 2")
    )

    val timer = SharedTimer()
    timer.startTimer()
    val areaState = rememberActionAreaState(item)
    val state = rememberActionSheetState(item, ActionSheetState.ExpandLevel.COLLAPSED, timer)

    AuctionTheme {
        ActionSheet(
            state = state,
            areaState = areaState
        )
    }
}

/**
 * Amount goal with donated equal to goal, both 10.0. The ratio is exactly 1.0, so the cap leaves
 * it unchanged and the bar is full.
 */
@Preview
@Composable
private fun ActionSheetFANAmountFilledPreview() {
    val item = buildCoreItem(
        transactionalDetails = TransactionalDetails.FundANeed(
            price = 10.0,
            goal = FundANeedGoal.Amount(
                goal = 10.0,
                donated = 10.0
            ),
            donations = listOf()
        ),
        category = buildCoreCategory(
            type = AuctionCategoryType.FUND_A_NEED,
            id = 1,
            name = "Fun-a-Need Items",
            dates = DateRange(
                start = Date(System.currentTimeMillis() - 1000),
                end = Date(System.currentTimeMillis() + 10000)
            )
        ),
        id = 6,
        itemNumber = 6,
        searchTags = listOf("Tag 2")
    )

    val timer = SharedTimer()
    timer.startTimer()
    val areaState = rememberActionAreaState(item)
    val state = rememberActionSheetState(item, ActionSheetState.ExpandLevel.COLLAPSED, timer)

    AuctionTheme {
        ActionSheet(
            state = state,
            areaState = areaState
        )
    }
}

/**
 * Quantity goal of 10 with 2 donated. The Float division gives 0.2, so the bar is one fifth full,
 * collapsed.
 */
@Preview
@Composable
private fun ActionSheetFANQuantityPreview() {
    val item = buildCoreItem(
        transactionalDetails = TransactionalDetails.FundANeed(
            price = 10.0,
            goal = FundANeedGoal.Quantity(
                goal = 10,
                donated = 2
            ),
            donations = listOf()
        ),
        category = buildCoreCategory(
            type = AuctionCategoryType.FUND_A_NEED,
            id = 1,
            name = "Fun-a-Need Items",
            dates = DateRange(
                start = Date(System.currentTimeMillis() - 1000),
                end = Date(System.currentTimeMillis() + 10000)
            )
        ),
        id = 6,
        itemNumber = 6,
        searchTags = listOf("Tag 2")
    )

    val timer = SharedTimer()
    timer.startTimer()
    val areaState = rememberActionAreaState(item)
    val state = rememberActionSheetState(item, ActionSheetState.ExpandLevel.COLLAPSED, timer)

    AuctionTheme {
        ActionSheet(
            state = state,
            areaState = areaState
        )
    }
}

/**
 * Same quantity goal as the previous preview (0.2 progress) but with a price of 0.0, shown
 * collapsed.
 */
@Preview
@Composable
private fun ActionSheetFANCustomPreview() {
    val item = buildCoreItem(
        transactionalDetails = TransactionalDetails.FundANeed(
            price = 0.0,
            goal = FundANeedGoal.Quantity(
                goal = 10,
                donated = 2
            ),
            donations = listOf()
        ),
        category = buildCoreCategory(
            type = AuctionCategoryType.FUND_A_NEED,
            id = 1,
            name = "Fun-a-Need Items",
            dates = DateRange(
                start = Date(System.currentTimeMillis() - 1000),
                end = Date(System.currentTimeMillis() + 10000)
            )
        ),
        id = 6,
        itemNumber = 6,
        searchTags = listOf("Tag 2")
    )

    val timer = SharedTimer()
    timer.startTimer()
    val areaState = rememberActionAreaState(item)
    val state = rememberActionSheetState(item, ActionSheetState.ExpandLevel.COLLAPSED, timer)

    AuctionTheme {
        ActionSheet(
            state = state,
            areaState = areaState
        )
    }
}

/**
 * The zero-price quantity item at the ACTION level. The expandable content and the progress bar
 * show together, and the footer button also depends on areaState.actionsEnabled.
 */
@Preview
@Composable
private fun ActionSheetFANCustomExpandedPreview() {
    val item = buildCoreItem(
        transactionalDetails = TransactionalDetails.FundANeed(
            price = 0.0,
            goal = FundANeedGoal.Quantity(
                goal = 10,
                donated = 2
            ),
            donations = listOf()
        ),
        category = buildCoreCategory(
            type = AuctionCategoryType.FUND_A_NEED,
            id = 1,
            name = "Fun-a-Need Items",
            dates = DateRange(
                start = Date(System.currentTimeMillis() - 1000),
                end = Date(System.currentTimeMillis() + 10000)
            )
        ),
        id = 6,
        itemNumber = 6,
        searchTags = listOf("Tag 2")
    )

    val timer = SharedTimer()
    timer.startTimer()
    val areaState = rememberActionAreaState(item)
    // Only the starting level differs from ActionSheetFANCustomPreview. Switching COLLAPSED to
    // ACTION reveals the expandable section.
    val state = rememberActionSheetState(item, ActionSheetState.ExpandLevel.ACTION, timer)

    AuctionTheme {
        ActionSheet(
            state = state,
            areaState = areaState
        )
    }
}
