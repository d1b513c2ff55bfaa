/*
 * Renders one auction item as a pressable card. The card shows a square image with an item-number
 * badge, the title with a save toggle, the category and tags, a price line whose label depends on
 * the transaction type, a countdown, activity counts and, when an attendee is given, a status
 * pill. ItemCard drives the layout. It builds a countdown state from the shared timer and the
 * item's category, keeps it updated with the purchase flag, and hands it to CountdownTimerText.
 * One interaction source feeds both the click handler and the animated card elevation. Clicks and
 * save toggles are only reported through callbacks, and the card keeps no copy of the following
 * flag, so the save icon changes only when the caller passes back an updated item.
 */
package com.fentavel.givi.auction.auctionMain.items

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
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.auction_item.asAuction
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.givi.R
import com.fentavel.givi.auction.auctionMain.utility.CountdownTimerState
import com.fentavel.givi.auction.auctionMain.utility.ItemImage
import com.fentavel.givi.auction.auctionMain.utility.buildCoreItem
import com.fentavel.givi.auction.auctionMain.utility.itemStatusText
import com.fentavel.givi.auction.auctionMain.utility.rememberCountdownTimerState
import com.fentavel.givi.auction.auctionMain.utility.UpdateCountdownTimer
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionDisabledAction
import com.fentavel.givi.auction.ui.theme.auctionIcon
import com.fentavel.givi.auction.ui.theme.auctionRedLabel
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.saveYellow

/**
 * The caller supplies the SharedTimer that feeds the countdown. Both callbacks default to doing
 * nothing, and the status pill appears only when an attendee is passed.
 */
@Composable
fun ItemCard(
    item: AuctionItem,
    sharedTimer: SharedTimer,
    modifier: Modifier = Modifier,
    attendee: Attendee? = null,
    onItemClicked: (AuctionItem) -> Unit = {},
    onItemSaved: (AuctionItem, Boolean) -> Unit = { _, _ -> },
) {
    // The interaction source is remembered so the same instance survives recomposition. It is
    // handed to the clickable below, so its pressed state is what drives the elevation animation.
    val clickSource = remember { MutableInteractionSource() }
    val pressed by clickSource.collectIsPressedAsState()
    // Elevation animates from a resting 3dp up to 20dp while the content is pressed, and back
    // again on release.
    val elevation by animateDpAsState(targetValue = if (pressed) 20.dp else 3.dp)
    val itemDetails = item.transactionalDetails.asAuction()
    // This is true only when auction details exist and report purchased as exactly true. A null
    // result from asAuction counts as not completed.
    val completed = itemDetails?.purchased == true
    val timerState = rememberCountdownTimerState(sharedTimer, item.category)

    // Runs on every composition of the card and passes the purchase flag computed above along with
    // the countdown state.
    UpdateCountdownTimer(timerState, true, completed)

    // The caller's modifier is chained after fillMaxWidth, so padding from the previews is applied
    // on top of the full-width card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        shape = RoundedCornerShape(5.dp),
        elevation = elevation,
    ) {

        // Because clickable comes after padding, the 8dp outer band is not part of the click area.
        // The null indication removes the ripple, leaving the elevation change as the only press
        // feedback.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    all = 8.dp,
                )
                .clickable(interactionSource = clickSource, indication = null) {
                    onItemClicked(item)
                },

            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Square image taking a third of the row width
                Box(
                    modifier = Modifier
                        .aspectRatio(1f)
                        .weight(1f)
                ) {

                    ItemImage(
                        item = item,
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.Center),
                    )


                    // This is drawn after the image in a Box that aligns to the top start by
                    // default, so the badge overlays the image's top-left corner. Only the top-end
                    // and bottom-end corners are rounded.
                    Surface(
                        shape = RoundedCornerShape(0.dp, 5.dp, 5.dp, 0.dp),
                        color = accessiblePurple,
                    ) {
                        ItemImageBadge(item)
                    }

                }

                // With a weight of 2 against the image's 1, the text column gets two thirds of the
                // row width.
                Column(
                    modifier = Modifier.weight(2f),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start,
                ) {

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {

                        // Weight 1 lets the title take whatever width the save button leaves. Long
                        // titles stop at two lines with an ellipsis.
                        Text(
                            modifier = Modifier
                                .weight(1f),
                            text = item.title,
                            color = auctionTextPrimary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )

                        // Turning off minimum touch-target enforcement keeps the icon button from
                        // being padded out to the default interactive size, so it sits tight
                        // beside the title.
                        CompositionLocalProvider(
                            LocalMinimumInteractiveComponentEnforcement provides false,
                            content = {
                                ItemSaveAction(onItemSaved, item)
                            },
                        )
                    }

                    //Category
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    color = auctionTextPrimary,
                                ),
                            ) {
                                // The category name is always shown, even when there are no tags.
                                append(item.category.name)
                            }

                            //If we have tags to display
                            if (item.searchTags.isNotEmpty()) {
                                // The separator and the tags appear only when tags exist. For
                                // example, a category named Art with tags art and vintage renders
                                // as "Art: art,vintage", since tags are joined with a comma and no
                                // space.
                                append(": ")
                                withStyle(
                                    style = SpanStyle(
                                        color = auctionDisabledAction,
                                    ),
                                ) {
                                    // Display word tags separated by commas
                                    append(item.searchTags.joinToString(","))
                                }
                            }
                        },
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )

                    // Copying the property into a local val lets the when branches below
                    // smart-cast it. A property declared in another module cannot be smart-cast
                    // directly.
                    val currentTransactionalDetails = item.transactionalDetails
                    val bidString = buildAnnotatedString {
                        val labelString = when (currentTransactionalDetails) {
                            is TransactionalDetails.Auction -> {
                                // With zero bids the price is labelled as a starting bid; after
                                // the first bid the same price is labelled as the highest bid.
                                if (currentTransactionalDetails.bidCount == 0) {
                                    "Starting Bid: "
                                } else {
                                    "Highest Bid: "
                                }
                            }

                            is TransactionalDetails.FundANeed -> "Contribution: "
                            is TransactionalDetails.Purchase -> "Purchase: "
                            else -> null
                        }
                        // For any other transactional details type the label is null and the price
                        // line stays empty.
                        if (labelString != null) {
                            append(labelString)
                            withStyle(SpanStyle(color = accessiblePurple)) {
                                val bidValue = when (currentTransactionalDetails) {
                                    is TransactionalDetails.Auction ->
                                        currentTransactionalDetails.currentPrice.printDollars(true)

                                    is TransactionalDetails.Purchase ->
                                        currentTransactionalDetails.price.printDollars(true)

                                    is TransactionalDetails.FundANeed ->
                                        if (currentTransactionalDetails.price == 0.0) {
                                            "Open"
                                        } else {
                                            currentTransactionalDetails.price.printDollars(true)
                                        }

                                    else -> 0.0.printDollars(true)
                                }
                                append(bidValue)
                            }
                        }
                    }
                    Text(
                        text = bidString,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        color = auctionTextPrimary,
                    )

                    CountdownTimerText(timerState)

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {

                        // The count row is hidden only for open-price fund-a-need items. Every
                        // other case, including non-fund-a-need details, shows it.
                        if (!(currentTransactionalDetails is TransactionalDetails.FundANeed && currentTransactionalDetails.price == 0.0)) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(5.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The label is chosen from the category type, not from the
                                // transactional details type. Category types other than the three
                                // listed produce empty text, but the hot icon can still appear.
                                val labelText = when (item.category.type) {
                                    AuctionCategoryType.AUCTION -> {
                                        // pluralStringResource picks the plural form from count
                                        // and also passes actionCount as the format argument, so 1
                                        // and 12 use different forms, each showing the number.
                                        pluralStringResource(
                                            id = R.plurals.label_bid_count_plural,
                                            count = item.actionCount,
                                            item.actionCount,
                                        )
                                    }

                                    AuctionCategoryType.PURCHASE -> {
                                        pluralStringResource(
                                            id = R.plurals.label_purchase_count_plural,
                                            count = item.actionCount,
                                            item.actionCount,
                                        )
                                    }

                                    AuctionCategoryType.FUND_A_NEED -> {
                                        pluralStringResource(
                                            id = R.plurals.label_contribution_count_plural,
                                            count = item.actionCount,
                                            item.actionCount,
                                        )
                                    }

                                    else -> ""
                                }
                                Text(
                                    text = labelText,
                                    fontSize = 13.sp,
                                    color = auctionTextPrimary,
                                )
                                // The hot icon appears at ten or more actions, so a count of 9
                                // shows no icon and 10 shows it.
                                if (item.actionCount >= 10) {
                                    Icon(
                                        painter = painterResource(R.drawable.icon_hot),
                                        contentDescription = null,
                                        modifier = Modifier.size(15.dp),
                                        tint = auctionRedLabel,
                                    )
                                }
                            }
                        }

                        // The watcher count is shown only for auction details. This check reads
                        // the property directly because no smart cast is needed.
                        if (item.transactionalDetails is TransactionalDetails.Auction) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The text is built by plain interpolation, so a single watcher
                                // reads "1 watching".
                                Text(
                                    text = "${item.watchers} watching",
                                    fontSize = 13.sp,
                                    color = auctionTextPrimary,
                                )
                                Icon(
                                    painter = painterResource(R.drawable.icon_save_filled),
                                    contentDescription = null,
                                    modifier = Modifier.size(15.dp),
                                    tint = saveYellow,
                                )
                            }
                        }
                    }

                }
            }
            // Previews pass no attendee, so they never show the pill.
            if (attendee != null) {
                StatusPill(item, attendee)
            }
        }
    }
}

@Composable
private fun ItemSaveAction(onItemSaved: (AuctionItem, Boolean) -> Unit, item: AuctionItem) {
    // The click reports the inverse of the current flag; for example, an item with isFollowing
    // true sends false. The icon and tint change only after the caller recomposes the card with
    // the updated item.
    IconButton(
        onClick = { onItemSaved(item, !item.isFollowing) },
        content = {
            Icon(
                painter = painterResource(
                    id = if (item.isFollowing) R.drawable.icon_save_filled
                    else R.drawable.icon_save
                ),
                contentDescription = null,
                modifier = Modifier.size(21.dp),
                tint = if (item.isFollowing) saveYellow else auctionDisabledAction
            )
        }
    )
}

@Composable
private fun ItemImageBadge(item: AuctionItem) {
    // The item number is prefixed with "#". The 30dp minimum width keeps one- and two-digit badges
    // from shrinking below a common size.
    Text(
        text = "#${item.itemNumber}",
        modifier = Modifier.padding(5.dp).defaultMinSize(minWidth = 30.dp),
        color = Color.White,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}

@Composable
private fun StatusPill(item: AuctionItem, attendee: Attendee) {
    // The attendee's bidder number is passed along. A null result renders nothing, not even the
    // divider.
    val statusState = itemStatusText(item, attendee.bidderNumber)

    if (statusState != null) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
            )
            // Padding comes before the border, so the border wraps the text and stays inset 16dp
            // from each side. CircleShape on a wider-than-tall box gives a pill with fully rounded
            // ends.
            Box(
                modifier = Modifier
                    .padding(
                        top = 8.dp,
                        start = 16.dp,
                        end = 16.dp,
                    )
                    .border(
                        border = BorderStroke(
                            width = 2.dp,
                            color = statusState.color,
                        ),
                        shape = CircleShape,
                    ),
            ) {
                // The text and the border share statusState.color, so each status is drawn in a
                // single colour.
                Text(
                    modifier = Modifier
                        .padding(
                            vertical = 5.dp,
                            horizontal = 16.dp,
                        ),
                    text = statusState.text,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    color = statusState.color,
                )

            }
        }
    }
}

/**
 * Timer shown on the card, including the icon.
 */
@Composable
private fun CountdownTimerText(
    state: CountdownTimerState,
) {
    // The displayed text is taken directly from state.text; this composable does no time
    // formatting of its own.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.icon_timer),
            contentDescription = null,
            modifier = Modifier.size(13.dp),
            tint = auctionIcon,
        )
        Text(
            text = state.text,
            fontSize = 13.sp,
        )
    }
}

@Preview
@Composable
private fun AuctionItemCardPreview() {
    // Builds the sample item with its default arguments.
    val item = buildCoreItem()
    val timer = SharedTimer()
    // The timer is started so the countdown advances when the preview runs interactively.
    timer.startTimer()

    AuctionTheme {
        ItemCard(
            item = item,
            sharedTimer = timer,
            modifier = Modifier.padding(8.dp),
        )
    }
}

@Preview
@Composable
private fun AuctionItemCardNoImagePreview() {
    // This is the same as the first preview except that the tag list is empty, so the category
    // line shows only the category name with no ": " separator.
    val item = buildCoreItem(searchTags = listOf())
    val timer = SharedTimer()
    timer.startTimer()

    AuctionTheme {
        ItemCard(
            item = item,
            sharedTimer = timer,
            modifier = Modifier.padding(8.dp),
        )
    }
}
