/*
 * Renders one auction item as a tappable card for an attendee's activity list, showing the
 * numbered title, a price label, a countdown, an action count, an optional status pill, a save
 * control and, when actions are enabled, a swipe button. The card keeps its own copy of the item
 * in state, refreshes it from the parameter through an effect, and draws every section from that
 * copy. The swipe callbacks read the same state, so they get the newest item. The countdown comes
 * from the caller's SharedTimer through rememberCountdownTimerState and UpdateCountdownTimer, and
 * the swipe button's text, slider, enabled flag and mode are set on each composition before it is
 * drawn.
 */
package com.fentavel.givi.auction.auctionMain.myActivity

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.attendee.auction.toLink
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.auction_item.asAuction
import com.fentavel.givi.R
import com.fentavel.givi.auction.auctionMain.utility.CountdownTimerState
import com.fentavel.givi.auction.auctionMain.utility.UpdateCountdownTimer
import com.fentavel.givi.auction.auctionMain.utility.buildCoreItem
import com.fentavel.givi.auction.auctionMain.utility.itemActionCountText
import com.fentavel.givi.auction.auctionMain.utility.itemActionsAllowed
import com.fentavel.givi.auction.auctionMain.utility.itemStatusText
import com.fentavel.givi.auction.auctionMain.utility.rememberCountdownTimerState
import com.fentavel.givi.auction.auctionMain.utility.swipeButtonText
import com.fentavel.givi.auction.auctionMain.utility.swipeButtonTrackText
import com.fentavel.givi.auction.ui.components.SwipeButton
import com.fentavel.givi.auction.ui.components.rememberSwipeButtonState
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionIcon
import com.fentavel.givi.auction.ui.theme.auctionRedLabel
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

/**
 * returns the appropriate swipe button mode based on item type
 */
private fun determineIfButtonMode(item: AuctionItem): Boolean = when (item.transactionalDetails) {
    is TransactionalDetails.Auction -> (item.transactionalDetails as TransactionalDetails.Auction).bidIncrement == null
    is TransactionalDetails.Purchase -> (item.transactionalDetails as TransactionalDetails.Purchase).hasAttributes
    is TransactionalDetails.FundANeed -> (item.transactionalDetails as TransactionalDetails.FundANeed).price == 0.0
    is TransactionalDetails.Invalid -> true
}

/**
 * Represents an [AuctionItem] in card format for attendee activities. Contains [SwipeButton]
 */
@Composable
fun ActivityItemCard(
    item: AuctionItem,
    sharedTimer: SharedTimer,
    modifier: Modifier = Modifier,
    attendee: Attendee? = null,
    onItemClicked: (AuctionItem) -> Unit = {},
    onItemSaved: (AuctionItem, Boolean) -> Unit = { _, _ -> },
    onFullSwipe: (AuctionItem) -> Unit = {},
    onHapticRequest: () -> Unit = {}
) {
    // The state is created once per card position with the first item passed in, so a later item
    // argument does not replace it here.
    val currentItem = remember {
        mutableStateOf(item)
    }
    // Runs again only when the item argument changes (by equality) and copies it into state, which
    // triggers a recomposition with the new item; the first composition after a change still draws
    // the previous item.
    LaunchedEffect(item) {
        currentItem.value = item
    }
    // From here on the card shows the item held in state
    val item = currentItem.value
    // This same source is handed to the clickable Column below, so presses anywhere in the padded
    // content drive the card elevation.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()
    // Animates between 3dp at rest and 20dp while pressed; with indication = null on the
    // clickable, this lift is the only press feedback.
    val elevation = animateDpAsState(targetValue = if (isPressed.value) 20.dp else 3.dp)

    // The timer state is tied to the shared timer and the item's category.
    val timerState = rememberCountdownTimerState(sharedTimer, item.category)
    // The override is true only when the details convert to an auction whose purchased flag is
    // true; a null conversion or a false or null flag gives false.
    UpdateCountdownTimer(
        timerState,
        endedOverride = item.transactionalDetails.asAuction()?.purchased == true
    )

    // The caller's modifier is chained after fillMaxWidth, so it adds to the full-width card
    // rather than replacing it.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        elevation = elevation.value
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 8.dp,
                    vertical = 16.dp
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // Passes the state-held item, not the original parameter.
                    onItemClicked(item)
                },
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // #--- Title and price
                Row(verticalAlignment = Alignment.Top) {
                    // Weight 1 gives the title all width left over after the price text, so long
                    // titles wrap instead of pushing the price off the card.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = buildAnnotatedString {
                            withStyle(SpanStyle(color = accessiblePurple)) {
                                // The item number is drawn in the accent colour with a trailing
                                // space, e.g. item 12 reads "#12 " before the title.
                                append("#${item.itemNumber} ")
                            }
                            append(item.title)
                        },
                        color = auctionTextPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // Each details type picks its own amount: an auction uses currentPrice, a
                    // purchase uses price, a fund-a-need with price 0.0 shows "Open" instead of an
                    // amount, and Invalid formats 0.0.
                    val bidDisplay = when (val td = item.transactionalDetails) {
                        is TransactionalDetails.Auction -> td.currentPrice.printDollars(true)
                        is TransactionalDetails.FundANeed -> {
                            if (td.price == 0.0) {
                                "Open"
                            } else {
                                td.price.printDollars(true)
                            }
                        }
                        is TransactionalDetails.Purchase -> td.price.printDollars(true)

                        is TransactionalDetails.Invalid -> 0.0.printDollars(true)
                    }
                    Text(
                        text = bidDisplay,
                        color = accessiblePurple,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // #--- Countdown timer
                Row(verticalAlignment = Alignment.Top) {
                    // Weight 1 lets the countdown take the free width, so the action count stays
                    // against the right edge.
                    CountdownTimerText(
                        modifier = Modifier.weight(1f),
                        state = timerState
                    )

                    // #--- Action count
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(5.dp)
                    ) {
                        // A fund-a-need with price 0.0, the same "Open" case as the price label,
                        // shows no count and no icon; every other type always shows the count.
                        when (item.transactionalDetails) {
                            is TransactionalDetails.FundANeed -> {
                                val fundANeed = item.transactionalDetails
                                if (fundANeed.price != 0.0) {
                                    Text(
                                        text = itemActionCountText(item),
                                        fontSize = 13.sp,
                                        color = auctionTextPrimary
                                    )
                                    // The hot icon appears at 10 or more actions, so an item with
                                    // 9 actions shows the count alone and one with 10 adds the
                                    // icon.
                                    if (item.actionCount >= 10) {
                                        Icon(
                                            painter = painterResource(R.drawable.icon_hot),
                                            contentDescription = null,
                                            tint = auctionRedLabel
                                        )
                                    }
                                }
                            }
                            else -> {
                                Text(
                                    text = itemActionCountText(item),
                                    fontSize = 13.sp,
                                    color = auctionTextPrimary
                                )
                                if (item.actionCount >= 10) {
                                    Icon(
                                        painter = painterResource(R.drawable.icon_hot),
                                        contentDescription = null,
                                        tint = auctionRedLabel
                                    )
                                }
                            }
                        }
                    }
                }

                // #--- Status pill and save controls
                Row(verticalAlignment = Alignment.Top) {
                    // Without an attendee no pill or weighted Box is added, and the Row holds only
                    // the save button.
                    if (attendee != null) {
                        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                            StatusPill(
                                item,
                                attendee,
                                modifier = Modifier.align(alignment = Alignment.CenterStart)
                            )
                        }
                    }

                    // Turning off minimum interactive size enforcement keeps the save button at
                    // its drawn size instead of being padded out to the Material minimum touch
                    // target.
                    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                        ActivityItemCardSaveButton(item = item, onItemSaved = onItemSaved)
                    }
                }
            }

            // #--- Swipe button
            val swipeButtonState = rememberSwipeButtonState()
            // The swipe state is remembered above this check, so it survives while actions are
            // switched off and on.
            if (item.areActionsEnabled) {
                // With no attendee the bidder number passed is 0.
                swipeButtonState.setText(swipeButtonText(item, attendee?.bidderNumber ?: 0))
                // Without an attendee a default link is used, so the slider text and enabled check
                // always receive a buyer status.
                val buyerStatus = attendee?.toLink() ?: AttendeeLink.default()
                swipeButtonState.setSlider(swipeButtonTrackText(item, buyerStatus))
                // The button can be shown and still be disabled when itemActionsAllowed rejects
                // this item and buyer.
                swipeButtonState.enable(
                    itemActionsAllowed(item, buyerStatus)
                )
                // Button mode is on for an auction with no bidIncrement, a purchase with
                // attributes, a fund-a-need priced 0.0, or Invalid details; otherwise it is off.
                swipeButtonState.setButton(determineIfButtonMode(item))

                // Both drag start and the can-end point request haptics, and a full swipe and a
                // click both forward the latest state-held item to onFullSwipe.
                SwipeButton(
                    swipeButtonState,
                    onDragStart = onHapticRequest,
                    onCanEnd = onHapticRequest,
                    onSwiped = { onFullSwipe(currentItem.value) },
                    onClick = { onFullSwipe(currentItem.value) }
                )
            }
        }
    }
}

/**
 * Shows a small timer icon next to the text held by the countdown state, which changes as
 * UpdateCountdownTimer updates that state.
 */
@Composable
private fun CountdownTimerText(state: CountdownTimerState, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Icon(
            painter = painterResource(id = R.drawable.icon_timer),
            modifier = Modifier.size(13.dp),
            contentDescription = null,
            tint = auctionIcon
        )

        Text(
            text = state.text,
            fontSize = 13.sp
        )
    }
}

/**
 * Draws a rounded outline label whose border and text share the status colour, or nothing when no
 * status applies.
 */
@Composable
private fun StatusPill(
    item: AuctionItem,
    attendee: Attendee,
    modifier: Modifier = Modifier
) {
    // A null status ends the composable early, so the pill leaves no empty box behind.
    val status = itemStatusText(item, attendee.bidderNumber) ?: return
    // The border is applied before the caller's modifier, so the alignment passed in by the card
    // applies to the already bordered box.
    Box(
        modifier = Modifier
            .border(BorderStroke(2.dp, status.color), CircleShape)
            .then(modifier)
    ) {
        // The padding sits inside the border, giving the text room from the rounded outline.
        Text(
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 5.dp
            ),
            text = status.text,
            color = status.color,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

// Preview
@Composable
@Preview
private fun ActivityItemCardPreview() {
    // Builds an auction item from positional details arguments, so the preview goes through the
    // auction branches for price, count and purchase override.
    val item = buildCoreItem(
        transactionalDetails = TransactionalDetails.Auction(
            10.0, null, null, null, emptyList(), null, 10, null, 0
        )
    )
    // The timer is started here so the countdown has ticks to show in the preview.
    val timer = SharedTimer().apply { startTimer() }
    AuctionTheme {
        // No attendee is passed, so the preview shows no status pill and uses bidder number 0 and
        // the default buyer link for the swipe button.
        ActivityItemCard(item = item, sharedTimer = timer)
    }
}
