/*
 * Renders the input for an item's action sheet: a bid, a purchase quantity or a contribution
 * amount, chosen by the kind of the item's transactional details. ActionArea picks a branch, and
 * each branch builds an increment picker state with its own bounds. Every change from a picker,
 * keypad or dropdown goes back through ActionAreaState, and its pickerValue is read again on the
 * next composition. The keypad variants build a new value by adding or dropping digits on the
 * whole-number part of that value. The store variants take their limits from per-bidder and
 * available quantities, and use 99 when a limit is null.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.extensions.printWithTruncation
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.auction_item.asAuction
import com.fentavel.androidcore.model.auction_item.asFundANeed
import com.fentavel.androidcore.model.auction_item.asPurchase
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionAreaState
import com.fentavel.givi.auction.auctionMain.actionSheet.state.rememberIncrementPickerState
import com.fentavel.givi.auction.ui.components.DropDown
import com.fentavel.givi.auction.ui.components.rememberDropDownState
import com.fentavel.givi.auction.ui.theme.auctionRedLabel
import com.fentavel.givi.auction.ui.theme.baseGray
import com.fentavel.givi.auction.ui.theme.baseGrayish
import com.fentavel.givi.auction.ui.theme.lightGray

import kotlin.math.truncate

@Composable
fun ActionArea(state: ActionAreaState) {
    // Any other kind of transactional details renders nothing in the action area.
    when (state.item.transactionalDetails) {
        is TransactionalDetails.Auction -> AuctionArea(state = state)
        is TransactionalDetails.Purchase -> StoreArea(state = state)
        is TransactionalDetails.FundANeed -> FundANeedArea(state = state)
        else -> Unit
    }
}

@Composable
private fun AuctionArea(
    state: ActionAreaState,
) {
    // If the details cannot be read as an auction, the composable returns early and draws nothing.
    val auction = state.item.transactionalDetails.asAuction() ?: return
    // With no fixed bid increment the bidder types an amount on a keypad with a step of 1;
    // otherwise a stepped picker is shown.
    if (auction.bidIncrement == null) {
        AuctionKeyboard(
            state = state,
            auction = auction,
        )
    } else {
        AuctionIncrements(
            state = state,
            auction = auction,
        )
    }
}

@Composable
private fun AuctionIncrements(
    state: ActionAreaState,
    auction: TransactionalDetails.Auction,
) {
    // This is reached only from AuctionArea, where bidIncrement is already non-null, so the 1.0
    // fallback is not used on that path.
    val pickerState = rememberIncrementPickerState(
        increment = auction.bidIncrement ?: 1.0,
        minValue = state.minimumBid,
        maxValue = auction.buyItNowPrice,
    )
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IncrementPicker(
            value = state.pickerValue,
            state = pickerState,
            modifier = Modifier.padding(horizontal = 32.dp),
            onValueChanged = { state.updatePickerValue(it) },
        )
        Box(modifier = Modifier.padding(horizontal = 8.dp), contentAlignment = Alignment.TopStart) {
            // The suggestions start from the picker's minimum and step, and tapping one replaces
            // the picker value outright.
            RecommendedBids(
                currentBid = pickerState.minValue,
                increment = pickerState.increment,
                onBidClicked = { state.updatePickerValue(it) },
            )
        }

    }
}

@Composable
private fun AuctionKeyboard(
    state: ActionAreaState,
    auction: TransactionalDetails.Auction,
) {
    // This is a snapshot taken at composition, and both keypad lambdas build on it. For example,
    // 125.75 is truncated to 125.0 before a digit is appended to its printed form and the text is
    // parsed again; if the text does not parse, the value stays unchanged.
    val startingBid = state.pickerValue
    val pickerState = rememberIncrementPickerState(
        increment = 1.0,
        minValue = state.minimumBid,
        maxValue = auction.buyItNowPrice,
    )
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IncrementPicker(
            value = state.pickerValue,
            state = pickerState,
            modifier = Modifier.padding(horizontal = 32.dp),
            onValueChanged = { state.updatePickerValue(it) },
        )
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Both warnings test the snapshot value; the buy-now check applies only when a buy-now
            // price exists, and the below-minimum message takes precedence.
            if (startingBid < pickerState.minValue) {
                NoticeBanner("Enter an amount higher than the current bid")
            } else if (auction.buyItNowPrice?.let { startingBid > it } == true) {
                NoticeBanner("Bid cannot be higher than Buy Now price")
            }
            // Digits are appended to / removed from the whole-number part of the current value
            Keypad(
                onNumber = { addDigit: Int ->
                    (truncate(startingBid).printWithTruncation() + addDigit).toDoubleOrNull()
                        ?.let { state.updatePickerValue(it) }
                },
                onDelete = {
                    truncate(startingBid).printWithTruncation().dropLast(1)
                        .ifBlank { "0" }.toDoubleOrNull()?.let { state.updatePickerValue(it) }
                },
            )
        }
    }
}

@Composable
private fun NoticeBanner(message: String) {
    // Only the top corners are rounded, and the background and border use the same shape so their
    // outlines match.
    val style = RoundedCornerShape(5.dp, 5.dp, 0.dp, 0.dp)
    Box(
        modifier = Modifier
            .background(color = lightGray, shape = style)
            .border(width = 1.dp, color = baseGray, shape = style),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = message,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            color = baseGrayish,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth(),
        )
    }
}

@Composable
private fun StoreArea(
    state: ActionAreaState,
) {
    // If the details are not a purchase, nothing is drawn.
    val store = state.item.transactionalDetails.asPurchase() ?: return
    if (store.hasAttributes) {
        StoreAttribute(
            state = state,
            store = store,
        )
    } else {
        StoreNoAttribute(
            state = state,
            store = store,
        )
    }
}

@Composable
private fun StoreNoAttribute(
    state: ActionAreaState,
    store: TransactionalDetails.Purchase,
) {
    // The bidder's remaining allowance is the per-bidder limit minus what they already bought,
    // clamped to 0..99, or 99 with no limit. For example, a limit of 5 with 3 bought gives 2, and
    // 7 bought gives 0.
    val userTotalPurchases = store.quantityPurchasedForBidder(state.attendee.id)
    val bidderMax = store.quantityAvailablePerBidder
        ?.let { it - userTotalPurchases }?.coerceAtLeast(0)?.coerceAtMost(99)
        ?: 99
    val available = store.actualQuantityAvailable
    // The maximum is the lower of the remaining allowance and the stock, with a null stock counted
    // as 99, so 2 allowed and 10 in stock gives 2.0. A minimum of 0 allows a zero quantity.
    val pickerState = rememberIncrementPickerState(
        increment = 1.0,
        minValue = 0.0,
        maxValue = bidderMax.coerceAtMost(available ?: 99).toDouble(),
        title = "Select Quantity",
        false,
    )
    val pickerValue = state.pickerValue
    // Both flags compare the value with the raw limits, not with the remaining allowance; if both
    // match, the per-attendee message wins.
    val atPerBidderMax = pickerValue == store.quantityAvailablePerBidder?.toDouble()
    val atAvailableMax = pickerValue == store.actualQuantityAvailable?.toDouble()
    Column(
        modifier = Modifier.padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IncrementPicker(
            value = pickerValue,
            state = pickerState,
            onValueChanged = { state.updatePickerValue(it) },
        )
        if (atPerBidderMax) {
            Text("Max per attendee", color = auctionRedLabel, fontSize = 13.sp)
        } else if (atAvailableMax) {
            Text("Item Limit Reached", color = auctionRedLabel, fontSize = 13.sp)
        }
    }
}

@Composable
private fun StoreAttribute(
    state: ActionAreaState,
    store: TransactionalDetails.Purchase,
) {
    val dropdownState = rememberDropDownState(
        items = store.attribute?.options ?: emptyList(),
        displayText = { it.name }
    )
    val selection = dropdownState.selection
    // With no option selected, or an option without a stock count, the stock cap is 99.
    val itemAvailable = selection?.quantityAvailable ?: 99
    val userTotal = store.quantityPurchasedForBidder(state.attendee.id)
    // Unlike the version without attributes, this allowance is clamped only from below, so with no
    // per-bidder limit it is 99.
    val dropdownMaxPerAttendee = store.quantityAvailablePerBidder
        ?.let { it - userTotal }?.coerceAtLeast(0)
        ?: 99

    // The minimum is 1 unless the selected option reports exactly 0 in stock; with no selection,
    // null is not 0, so the minimum is also 1.
    val pickerState = rememberIncrementPickerState(
        increment = 1.0,
        minValue = if (selection?.quantityAvailable != 0) 1.0 else 0.0,
        maxValue = dropdownMaxPerAttendee.coerceAtMost(itemAvailable).toDouble(),
        title = "Select Quantity",
        false,
    )
    val pickerValue = state.pickerValue
    // Without a selection or a stock count, the item-limit notice never shows.
    val atItemMax = selection?.quantityAvailable?.let { pickerValue == it.toDouble() } ?: false
    val atPerAttendeeMax = store.quantityAvailablePerBidder?.let { pickerValue == it.toDouble() }
        ?: false

    // This runs again each time the selection changes. The picker is enabled only when an option
    // is chosen and its stock is positive, and a null stock counts as 1, which enables it.
    LaunchedEffect(selection) {
        pickerState.setIsEnabled(selection != null && (selection.quantityAvailable ?: 1) > 0)
    }

    Column(
        modifier = Modifier.padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IncrementPicker(
            value = pickerValue,
            state = pickerState,
            onValueChanged = { state.updatePickerValue(it) }
        )
        if (atPerAttendeeMax) {
            Text("Max per attendee", color = auctionRedLabel, fontSize = 13.sp)
        } else if (atItemMax) {
            Text("Item limit reached", color = auctionRedLabel, fontSize = 13.sp)
        }
        // A choice is stored in the dropdown state, which drives the limits computed above, and
        // also passed to ActionAreaState.
        DropDown(
            state = dropdownState,
            hintText = "Select Attribute",
            onItemSelected = {
                dropdownState.select(it)
                state.selectAttribute(it)
            },
        )
    }
}

@Composable
private fun FundANeedArea(
    state: ActionAreaState,
) {
    val contribution = state.item.transactionalDetails.asFundANeed() ?: return
    // Only a zero price shows the amount keypad; any other price draws nothing in this area.
    if (contribution.price == 0.0) {
        FundANeedKeypad(
            state = state,
            contribution = contribution,
        )
    }
}

@Composable
private fun FundANeedKeypad(
    state: ActionAreaState,
    contribution: TransactionalDetails.FundANeed,
) {
    // The contribution floor is at least 1.0 and no upper bound is passed, so the keypad can
    // produce any amount that parses.
    val pickerState = rememberIncrementPickerState(
        increment = 1.0,
        minValue = contribution.price.coerceAtLeast(1.0),
        title = "Select Contribution Amount",
    )
    // This is a snapshot for the keypad lambdas below, which edit the whole-number part in the
    // same way as the auction keypad.
    val startingValue = state.pickerValue
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IncrementPicker(
            value = state.pickerValue,
            state = pickerState,
            modifier = Modifier.padding(horizontal = 32.dp),
            onValueChanged = { state.updatePickerValue(it) }
        )
        // Deleting the only remaining digit leaves blank text, which becomes "0" and sets the
        // value to 0.0, below the picker's minimum of 1.0.
        Keypad(
            onNumber = { addDigit: Int ->
                (truncate(startingValue).printWithTruncation() + addDigit).toDoubleOrNull()
                    ?.let { state.updatePickerValue(it) }
            },
            onDelete = {
                truncate(startingValue).printWithTruncation().dropLast(1)
                    .ifBlank { "0" }.toDoubleOrNull()?.let { state.updatePickerValue(it) }
            }
        )
    }
}
