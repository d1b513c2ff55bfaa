package com.fentavel.androidcore.model.auction_item

/**
 * Keeps only the purchases or donations of the given attendee; any other details are returned
 * unchanged.
 */
fun AuctionItem.filteredForAttendee(attendeeId: Long): AuctionItem {
    val filteredDetails = when (val details = transactionalDetails) {
        is TransactionalDetails.Purchase -> details.copy(purchases = details.purchases.filter { it.attendeeLink.id == attendeeId })
        is TransactionalDetails.FundANeed -> details.copy(donations = details.donations.filter { it.attendeeLink.id == attendeeId })
        else -> transactionalDetails
    }

    return copy(transactionalDetails = filteredDetails)
}
