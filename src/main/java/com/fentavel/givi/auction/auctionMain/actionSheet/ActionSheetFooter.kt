/*
 * Renders the footer of the action sheet for one auction item: an optional status pill, a
 * countdown row and a swipe button whose mode and label depend on the kind of transactional
 * details and on the sheet's expand level. ActionSheetFooter reads the shared timer through a
 * remembered countdown state. It then computes the button mode with determineIfButtonMode and
 * passes that result to determineButtonText. Both results, the track text and the enabled flag are
 * pushed into a remembered swipe button state before SwipeButton is drawn. A swipe forwards the
 * item to onAction and a tap forwards it to onExpandRequest, while the private previews cover
 * auction, store and fund-a-need variants.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.AuctionItemPurchaseAttribute
import com.fentavel.androidcore.model.auction_item.Bid
import com.fentavel.androidcore.model.auction_item.BidType
import com.fentavel.androidcore.model.auction_item.FundANeedGoal
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.auction_item.asAuction
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.androidcore.model.contact.Name
import com.fentavel.androidcore.model.dates.DateRange
import com.fentavel.givi.R
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionAreaState
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionSheetState.ExpandLevel
import com.fentavel.givi.auction.auctionMain.actionSheet.state.rememberActionAreaState
import com.fentavel.givi.auction.auctionMain.utility.UpdateCountdownTimer
import com.fentavel.givi.auction.auctionMain.utility.buildCoreCategory
import com.fentavel.givi.auction.auctionMain.utility.buildCoreItem
import com.fentavel.givi.auction.auctionMain.utility.itemStatusText
import com.fentavel.givi.auction.auctionMain.utility.rememberCountdownTimerState
import com.fentavel.givi.auction.auctionMain.utility.swipeButtonTrackText
import com.fentavel.givi.auction.ui.components.SwipeButton
import com.fentavel.givi.auction.ui.components.rememberSwipeButtonState
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.singleton.AuctionHelper

import java.util.Date

/**
 * The mandatory footer of the [ActionSheet]; containing any 'status' pills, the countdown timer,
 * and then action button.
 *
 * @param item The [AuctionItem] this bottom sheet is interacting with.
 *
 * @param expandLevel The current expand level state of the [ActionSheet]; used to help determine
 * the [SwipeButton]'s mode and label.
 *
 * @param sharedTimer The [SharedTimer] updating the countdown timer.
 *
 * @param areaState The [ActionAreaState] representing the current state values for
 * all relevant aspects of the [ActionSheet], to be used for determining what this section
 * should display/enable.
 *
 * @param actionEnabled Represents whether or not the [SwipeButton] should have its interaction
 * enabled.
 *
 * @param onAction The callback to be invoked when the action should be executed from the
 * [SwipeButton]. Takes in the same item as that passed in as [item], which represents the
 * basis for what 'action' should be taken with this [ActionSheetFooter].
 *
 * @param onExpandRequest Event that an expand request was made by the user through the
 * [SwipeButton].
 *
 * @see ActionSheet
 * @see SwipeButton
 * @see UpdateCountdownTimer
 */
@Composable
fun ActionSheetFooter(
    item: AuctionItem,
    expandLevel: ExpandLevel,
    sharedTimer: SharedTimer,
    areaState: ActionAreaState,
    modifier: Modifier = Modifier,
    actionEnabled: Boolean = true,
    onAction: (AuctionItem) -> Unit = {},
    onExpandRequest: (AuctionItem) -> Unit = {}
) {
    val auctionFormat = item.transactionalDetails.asAuction()
    // Because asAuction yields a nullable value, comparing purchased against true treats a null
    // result, as for any item whose details are not an auction, as not purchased.
    val isPurchased = (auctionFormat?.purchased == true)
    // The countdown state is built from the shared timer and the item's category, which carries
    // the date range the previews set to put an item before or inside its window.
    val countdownTimerState = rememberCountdownTimerState(sharedTimer, item.category)
    // A purchased item's countdown is shown as ended.
    UpdateCountdownTimer(
        state = countdownTimerState,
        endedOverride = isPurchased
    )

    // The swipe button state is remembered, but its setters below run on every recomposition, so
    // its text, track, mode and enabled flag always mirror the current item, areaState and
    // expandLevel.
    val swipeButtonState = rememberSwipeButtonState()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A bidder number of 0 skips the pill entirely; with a nonzero number StatusPill may still
        // draw nothing when itemStatusText returns null.
        if (areaState.attendee.bidderNumber != 0) {
            StatusPill(
                item = item,
                attendee = areaState.attendee,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }

        // Dimming applies only to purchase items whose action is disabled; a disabled auction, as
        // in FooterDisabledPreview, keeps the timer row at full opacity.
        val contentAlpha =
            if (item.transactionalDetails is TransactionalDetails.Purchase && !actionEnabled) {
                0.5f
            } else 1.0f
        Row(
            modifier = Modifier.alpha(contentAlpha),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, so it has no content description; the countdown text beside
            // it carries the information.
            Icon(
                painter = painterResource(id = R.drawable.icon_timer),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colors.onSurface
            )

            Text(
                text = countdownTimerState.text,
                fontSize = 16.sp
            )
        }

        // When the item's actions are disabled, no swipe button is composed, and the footer holds
        // only the pill and the timer row.
        if (item.areActionsEnabled) {
            // The mode must be computed first, because determineButtonText uses it to choose
            // between a selection prompt and an amount label.
            val buttonMode = determineIfButtonMode(
                item = item,
                expandLevel = expandLevel
            )
            val buttonText = determineButtonText(
                item = item,
                areaState = areaState,
                buttonMode = buttonMode,
                expandLevel = expandLevel
            )
            // The text, track text, mode and enabled flag are set in this order on each pass, and
            // SwipeButton then reads them all from the same state object.
            swipeButtonState.setText(buttonText)
            swipeButtonState.setSlider(swipeButtonTrackText(
                item = item,
                attendee = areaState.attendee
            ))
            swipeButtonState.setButton(buttonMode)
            swipeButtonState.enable(enabled = actionEnabled)

            // The same item goes to both callbacks: a completed swipe commits the action, while a
            // click only asks for the sheet to expand.
            SwipeButton(
                state = swipeButtonState,
                onSwiped = {
                    onAction(item)
                },
                onClick = {
                    onExpandRequest(item)
                }
            )
        }
    }
}

/**
 * Helper method for making a determination on whether or not the [SwipeButton] should be in
 * 'button mode' or 'slider mode'.
 *
 * @param item The [AuctionItem] being manipulated, to be referenced for its [TransactionalDetails].
 *
 * @param expandLevel The current level of the [ActionSheet], used to determine interaction.
 *
 * @return a [Boolean], with true representing the swipe button should be in 'button mode',
 * while false represents the swipe button should be in 'slider mode'.
 */
private fun determineIfButtonMode(item: AuctionItem, expandLevel: ExpandLevel): Boolean {
    // For all three known kinds, button mode requires the COLLAPSED level, so any expanded level
    // gives slider mode; any other kind always gets button mode. For example, an auction with no
    // bid increment gives true when collapsed and false at ACTION.
    val buttonMode = when (val transactionalDetails = item.transactionalDetails) {
        is TransactionalDetails.Auction -> {
            // A missing bid increment is the only auction condition checked; every preview auction
            // has bidIncrement null, so collapsed previews of auctions end up in button mode.
            transactionalDetails.bidIncrement == null
                    && expandLevel == ExpandLevel.COLLAPSED
        }

        is TransactionalDetails.Purchase -> {
            // A purchase item with attributes stays a button while collapsed, so the user is
            // prompted to pick an option before a buy slider is offered.
            transactionalDetails.hasAttributes
                    && expandLevel == ExpandLevel.COLLAPSED
        }

        is TransactionalDetails.FundANeed -> {
            // The exact comparison with 0.0 means that only a price of exactly zero, as in
            // FooterFANCustomPreview, gives button mode; a price of 10.0 gives slider mode even
            // when collapsed.
            transactionalDetails.price == 0.0
                    && expandLevel == ExpandLevel.COLLAPSED
        }

        else -> true
    }
    // The result is read by determineButtonText and passed to swipeButtonState.setButton, so these
    // two must agree on what true means.
    return buttonMode
}

/**
 * Helper function focused on doing an inspection of the [AuctionItem]'s
 * [TransactionalDetails], 'collect' the correct states for the item's type to make a
 * determination on what the button text should be, and then return that string representing
 * the text to be displayed.
 *
 * @param item The [AuctionItem] being manipulated, to be referenced for its [TransactionalDetails].
 *
 * @param areaState The [ActionAreaState] to pull picker value states for determining
 * the button text.
 *
 * @param buttonMode The previously calculated determination on if the button should be in
 * 'button mode', or 'slider mode', used to return a selection prompt as the text if the button
 * will be in 'button mode'.
 *
 * @param expandLevel The current level of the [ActionSheet], used to pick the shown amount.
 *
 * @return String representing the text for the [SwipeButton] to display.
 */
@Composable
private fun determineButtonText(
    item: AuctionItem,
    areaState: ActionAreaState,
    buttonMode: Boolean,
    expandLevel: ExpandLevel
): String {
    // Each known kind maps to a prompt when buttonMode is true and to an amount label otherwise;
    // any other kind yields an empty string.
    return when (val transactionalDetails = item.transactionalDetails) {
        is TransactionalDetails.Auction -> {
            if (!buttonMode) {
                // The picker value is the amount chosen in the sheet's picker, and it is compared
                // directly against the item's next bid.
                val pickerValue = areaState.pickerValue
                val winningBidder = transactionalDetails.winningBidder
                // A null winning bidder means the user is not winning; otherwise bidder numbers
                // are compared, so a bidder number of 0 on both sides would also match.
                val isUserWinning = (winningBidder != null
                        && winningBidder.bidderNumber == areaState.attendee.bidderNumber)

                // The label says Max Bid only when the auction held by the AuctionHelper singleton
                // allows max bids and either the picked amount is above the next bid or the user
                // already leads. For example, with a next bid of 15.0, a pick of 20.0 gives Max
                // Bid, while a pick of 15.0 by a non-leader gives Bid. If max bids are off, the
                // label is always Bid.
                if (
                    AuctionHelper.getInstance().auction.hasMaxBids()
                    && (pickerValue > transactionalDetails.getNextBid()
                            || isUserWinning)) {
                    "Max Bid ${pickerValue.printDollars(truncateWhole = true)}"
                } else {
                    "Bid ${pickerValue.printDollars(truncateWhole = true)}"
                }
            } else "Select Amount"
        }

        is TransactionalDetails.Purchase -> {
            // In button mode a purchase with attributes asks the user to choose an option rather
            // than showing a price.
            if (buttonMode) {
                "Select Option"
            } else {
                // Only at the ACTION level is the unit price multiplied by the picked quantity;
                // coerceAtLeast keeps a zero picker from showing a zero total. For example, a
                // price of 10.0 with a pick of 3.0 shows 30.0, and a pick of 0.0 shows 10.0. Other
                // levels show the unit price.
                if (expandLevel == ExpandLevel.ACTION) {
                    val cartQuantity = areaState.pickerValue.coerceAtLeast(1.0)
                    val cost = (transactionalDetails.price * cartQuantity)
                    "Buy ${cost.printDollars(true)}"
                } else {
                    "Buy ${transactionalDetails.price.printDollars(true)}"
                }
            }
        }

        is TransactionalDetails.FundANeed -> {
            // In slider mode the collapsed sheet shows the item's fixed price, because reaching
            // slider mode while collapsed requires a nonzero price; any expanded level shows the
            // picked amount instead.
            if (!buttonMode) {
                if (expandLevel == ExpandLevel.COLLAPSED) {
                    "Contribute ${transactionalDetails.price.printDollars(true)}"
                } else {
                    "Contribute ${areaState.pickerValue.printDollars(true)}"
                }
            } else "Select Amount"
        }

        else -> ""
    }
}

/**
 * Outlined pill showing the item's status for the given attendee; shows nothing when the item
 * has no status to display.
 */
@Composable
private fun StatusPill(
    item: AuctionItem,
    attendee: AttendeeLink,
    modifier: Modifier = Modifier
) {
    // itemStatusText supplies both the label and the colour for this attendee, and a null result
    // leaves this composable empty.
    val statusText = itemStatusText(item, attendee.bidderNumber)
    if (statusText != null) {
        // The border and the text share the status colour, and CircleShape rounds the ends of the
        // box into a pill around the padded text.
        Box(
            modifier = modifier
                .border(
                    border = BorderStroke(2.dp, statusText.color),
                    shape = CircleShape
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = statusText.text,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                color = statusText.color,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * The auction previews build their item with buildCoreItem and set dates that started a second ago
 * and end in ten seconds, so the countdown is running. With bidIncrement null and COLLAPSED, the
 * button reads Select Amount.
 */
@Preview
@Composable
private fun FooterAuctionPreview() {
    // The attendee has bidder number 1 and is also the winning bidder, so the status pill branch
    // runs and any status lookup sees this user leading.
    val attendee = AttendeeLink(id = 1, bidderNumber = 1, bidderName = Name())
    val item = buildCoreItem(
        displayItemValue = "$25.00",
        category = buildCoreCategory(
            dates = DateRange(
                start = Date(System.currentTimeMillis() - 1000),
                end = Date(System.currentTimeMillis() + 10000)
            )
        ),
        transactionalDetails = TransactionalDetails.Auction(
            currentPrice = 10.0,
            bidIncrement = null,
            buyItNowPrice = null,
            reserve = null,
            bidHistory = listOf(
                Bid(
                    id = 1,
                    attendeeLink = attendee,
                    amount = 10.0,
                    timestamp = Date(System.currentTimeMillis() - 5000),
                    type = BidType.STANDARD,
                    parent = null
                )
            ),
            winningBidder = attendee,
            bidCount = 0,
            purchase = null,
            itemWinner = 0
        )
    )
    // The area state is remembered for this item and attendee, and it supplies the picker value
    // and attendee that the footer reads.
    val areaState = rememberActionAreaState(item, attendee)
    // The timer is started immediately so that the countdown text advances while the preview is
    // shown.
    val sharedTimer = SharedTimer().apply { startTimer() }

    AuctionTheme {
        ActionSheetFooter(
            item = item,
            expandLevel = ExpandLevel.COLLAPSED,
            sharedTimer = sharedTimer,
            areaState = areaState,
            modifier = Modifier.padding(16.dp)
        )
    }
}

/**
 * This preview differs from FooterAuctionPreview only in a current price of 20.0 and a bid id of
 * 2; bidIncrement is still null, so it also renders in button mode.
 */
@Preview
@Composable
private fun FooterAuctionNoIncrementPreview() {
    val attendee = AttendeeLink(id = 1, bidderNumber = 1, bidderName = Name())
    val item = buildCoreItem(
        displayItemValue = "$25.00",
        category = buildCoreCategory(
            dates = DateRange(
                start = Date(System.currentTimeMillis() - 1000),
                end = Date(System.currentTimeMillis() + 10000)
            )
        ),
        transactionalDetails = TransactionalDetails.Auction(
            currentPrice = 20.0,
            bidIncrement = null,
            buyItNowPrice = null,
            reserve = null,
            bidHistory = listOf(
                Bid(
                    id = 2,
                    attendeeLink = attendee,
                    amount = 10.0,
                    timestamp = Date(System.currentTimeMillis() - 5000),
                    type = BidType.STANDARD,
                    parent = null
                )
            ),
            winningBidder = attendee,
            bidCount = 0,
            purchase = null,
            itemWinner = 0
        )
    )
    val areaState = rememberActionAreaState(item, attendee)
    val sharedTimer = SharedTimer().apply { startTimer() }

    AuctionTheme {
        ActionSheetFooter(
            item = item,
            expandLevel = ExpandLevel.COLLAPSED,
            sharedTimer = sharedTimer,
            areaState = areaState,
            modifier = Modifier.padding(16.dp)
        )
    }
}

/**
 * These inputs match FooterAuctionPreview, and because the sheet is collapsed with no increment,
 * the button shows Select Amount rather than a Max Bid label.
 */
@Preview
@Composable
private fun FooterAuctionMaxBidPreview() {
    val attendee = AttendeeLink(id = 1, bidderNumber = 1, bidderName = Name())
    val item = buildCoreItem(
        displayItemValue = "$25.00",
        category = buildCoreCategory(
            dates = DateRange(
                start = Date(System.currentTimeMillis() - 1000),
                end = Date(System.currentTimeMillis() + 10000)
            )
        ),
        transactionalDetails = TransactionalDetails.Auction(
            currentPrice = 10.0,
            bidIncrement = null,
            buyItNowPrice = null,
            reserve = null,
            bidHistory = listOf(
                Bid(
                    id = 1,
                    attendeeLink = attendee,
                    amount = 10.0,
                    timestamp = Date(System.currentTimeMillis() - 5000),
                    type = BidType.STANDARD,
                    parent = null
                )
            ),
            winningBidder = attendee,
            bidCount = 0,
            purchase = null,
            itemWinner = 0
        )
    )
    val areaState = rememberActionAreaState(item, attendee)
    val sharedTimer = SharedTimer().apply { startTimer() }

    AuctionTheme {
        ActionSheetFooter(
            item = item,
            expandLevel = ExpandLevel.COLLAPSED,
            sharedTimer = sharedTimer,
            areaState = areaState,
            modifier = Modifier.padding(16.dp)
        )
    }
}

/**
 * Only actionEnabled is false here; since the item is an auction, contentAlpha stays 1.0 and just
 * the swipe button's enabled flag changes.
 */
@Preview
@Composable
private fun FooterDisabledPreview() {
    val attendee = AttendeeLink(id = 1, bidderNumber = 1, bidderName = Name())
    val item = buildCoreItem(
        displayItemValue = "$25.00",
        category = buildCoreCategory(
            dates = DateRange(
                start = Date(System.currentTimeMillis() - 1000),
                end = Date(System.currentTimeMillis() + 10000)
            )
        ),
        transactionalDetails = TransactionalDetails.Auction(
            currentPrice = 10.0,
            bidIncrement = null,
            buyItNowPrice = null,
            reserve = null,
            bidHistory = listOf(
                Bid(
                    id = 1,
                    attendeeLink = attendee,
                    amount = 10.0,
                    timestamp = Date(System.currentTimeMillis() - 5000),
                    type = BidType.STANDARD,
                    parent = null
                )
            ),
            winningBidder = attendee,
            bidCount = 0,
            purchase = null,
            itemWinner = 0
        )
    )
    val areaState = rememberActionAreaState(item, attendee)
    val sharedTimer = SharedTimer().apply { startTimer() }

    AuctionTheme {
        ActionSheetFooter(
            item = item,
            expandLevel = ExpandLevel.COLLAPSED,
            sharedTimer = sharedTimer,
            areaState = areaState,
            modifier = Modifier.padding(16.dp),
            actionEnabled = false
        )
    }
}

/**
 * The category starts ten seconds from now and ends in twenty, so the countdown state sees an item
 * whose window has not yet begun.
 */
@Preview
@Composable
private fun FooterAuctionStartingPreview() {
    val attendee = AttendeeLink(id = 1, bidderNumber = 1, bidderName = Name())
    val item = buildCoreItem(
        displayItemValue = "$25.00",
        category = buildCoreCategory(
            dates = DateRange(
                start = Date(System.currentTimeMillis() + 10000),
                end = Date(System.currentTimeMillis() + 20000)
            )
        ),
        transactionalDetails = TransactionalDetails.Auction(
            currentPrice = 20.0,
            bidIncrement = null,
            buyItNowPrice = null,
            reserve = null,
            bidHistory = listOf(
                Bid(
                    id = 1,
                    attendeeLink = attendee,
                    amount = 10.0,
                    timestamp = Date(System.currentTimeMillis() - 5000),
                    type = BidType.STANDARD,
                    parent = null
                )
            ),
            winningBidder = attendee,
            bidCount = 0,
            purchase = null,
            itemWinner = 0
        )
    )
    val areaState = rememberActionAreaState(item, attendee)
    val sharedTimer = SharedTimer().apply { startTimer() }

    AuctionTheme {
        ActionSheetFooter(
            item = item,
            expandLevel = ExpandLevel.COLLAPSED,
            sharedTimer = sharedTimer,
            areaState = areaState,
            modifier = Modifier.padding(16.dp)
        )
    }
}

/**
 * The store item has no attribute, so the purchase branch's button mode check receives no
 * attributes for this item.
 */
@Preview
@Composable
private fun FooterStorePreview() {
    val item = buildCoreItem(
        id = 5,
        category = buildCoreCategory(
            id = 2,
            name = "Store Items",
            type = AuctionCategoryType.PURCHASE,
            dates = DateRange(
                start = Date(System.currentTimeMillis() - 1000),
                end = Date(System.currentTimeMillis() + 10000)
            )
        ),
        transactionalDetails = TransactionalDetails.Purchase(
            price = 10.0,
            totalQuantityAvailable = 0,
            quantityAvailablePerBidder = 0,
            quantitySold = 0,
            attribute = null,
            purchases = listOf()
        ),
        searchTags = listOf("Tag 1"),
        itemNumber = 5
    )
    // Store previews remember area state without an attendee, so the status pill depends on
    // whatever attendee rememberActionAreaState defaults to.
    val areaState = rememberActionAreaState(item)
    val sharedTimer = SharedTimer().apply { startTimer() }

    AuctionTheme {
        ActionSheetFooter(
            item = item,
            expandLevel = ExpandLevel.COLLAPSED,
            sharedTimer = sharedTimer,
            areaState = areaState,
            modifier = Modifier.padding(16.dp)
        )
    }
}

/**
 * This item has a Color attribute with one option, Red, whose quantity available is null, giving
 * the purchase branch an attribute to check.
 */
@Preview
@Composable
private fun FooterStoreAttributesPreview() {
    val item = buildCoreItem(
        id = 5,
        category = buildCoreCategory(
            id = 2,
            name = "Store Items",
            type = AuctionCategoryType.PURCHASE,
            dates = DateRange(
                start = Date(System.currentTimeMillis() - 1000),
                end = Date(System.currentTimeMillis() + 10000)
            )
        ),
        transactionalDetails = TransactionalDetails.Purchase(
            price = 10.0,
            totalQuantityAvailable = 0,
            quantityAvailablePerBidder = 0,
            quantitySold = 0,
            attribute = AuctionItemPurchaseAttribute(
                name = "Color",
                options = listOf(
                    AuctionItemPurchaseAttribute.Option(
                        id = 1,
                        name = "Red",
                        quantityAvailable = null,
                        quantitySold = 0
                    )
                )
            ),
            purchases = listOf()
        ),
        searchTags = listOf("Tag 1"),
        itemNumber = 5
    )
    val areaState = rememberActionAreaState(item)
    val sharedTimer = SharedTimer().apply { startTimer() }

    AuctionTheme {
        ActionSheetFooter(
            item = item,
            expandLevel = ExpandLevel.COLLAPSED,
            sharedTimer = sharedTimer,
            areaState = areaState,
            modifier = Modifier.padding(16.dp)
        )
    }
}

/**
 * With a price of 10.0 the item is in slider mode while collapsed, so the button reads Contribute
 * followed by the formatted price.
 */
@Preview
@Composable
private fun FooterFANPreview() {
    val item = buildCoreItem(
        id = 6,
        category = buildCoreCategory(
            id = 1,
            name = "Fun-a-Need Items",
            type = AuctionCategoryType.FUND_A_NEED,
            dates = DateRange(
                start = Date(System.currentTimeMillis() - 1000),
                end = Date(System.currentTimeMillis() + 10000)
            )
        ),
        transactionalDetails = TransactionalDetails.FundANeed(
            price = 10.0,
            goal = FundANeedGoal.Amount(
                goal = 10.0,
                donated = 5.0
            ),
            donations = listOf()
        ),
        searchTags = listOf("Tag 2"),
        itemNumber = 6
    )
    val areaState = rememberActionAreaState(item)
    val sharedTimer = SharedTimer().apply { startTimer() }

    AuctionTheme {
        ActionSheetFooter(
            item = item,
            expandLevel = ExpandLevel.COLLAPSED,
            sharedTimer = sharedTimer,
            areaState = areaState,
            modifier = Modifier.padding(16.dp)
        )
    }
}

/**
 * A price of 0.0 gives button mode while collapsed, so the button reads Select Amount instead of a
 * contribution amount.
 */
@Preview
@Composable
private fun FooterFANCustomPreview() {
    val item = buildCoreItem(
        id = 6,
        category = buildCoreCategory(
            id = 1,
            name = "Fun-a-Need Items",
            type = AuctionCategoryType.FUND_A_NEED,
            dates = DateRange(
                start = Date(System.currentTimeMillis() - 1000),
                end = Date(System.currentTimeMillis() + 10000)
            )
        ),
        transactionalDetails = TransactionalDetails.FundANeed(
            price = 0.0,
            goal = FundANeedGoal.Amount(
                goal = 10.0,
                donated = 5.0
            ),
            donations = listOf()
        ),
        searchTags = listOf("Tag 2"),
        itemNumber = 6
    )
    val areaState = rememberActionAreaState(item)
    val sharedTimer = SharedTimer().apply { startTimer() }

    AuctionTheme {
        ActionSheetFooter(
            item = item,
            expandLevel = ExpandLevel.COLLAPSED,
            sharedTimer = sharedTimer,
            areaState = areaState,
            modifier = Modifier.padding(16.dp)
        )
    }
}
