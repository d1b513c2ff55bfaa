package com.fentavel.givi.auction.auctionMain.actionSheet.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.TransactionalDetails

@Composable
fun rememberActionAreaState(
    item: AuctionItem,
    link: AttendeeLink = AttendeeLink.default()
): ActionAreaState {
    val nextBid = (item.transactionalDetails as? TransactionalDetails.Auction)?.nextBidForAttendee(
        link.bidderNumber
    ) ?: item.price

    // The state is rebuilt when the next bid changes, or the item price for non-auction
    // items, and whenever a different item or link is shown.
    return remember(nextBid, item.id, link) { ActionAreaState(item, link) }
}

/**
 * This is keyed on the caller's key and the link rather than on the price, so the caller decides
 * when to reset.
 */
@Composable
fun rememberActionAreaStateSafe(
    item: AuctionItem,
    key: Long,
    link: AttendeeLink = AttendeeLink.default()
) = remember(key, link) { ActionAreaState(item, link) }
