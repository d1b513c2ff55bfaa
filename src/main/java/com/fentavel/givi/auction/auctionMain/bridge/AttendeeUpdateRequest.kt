package com.fentavel.givi.auction.auctionMain.bridge

import com.fentavel.androidcore.model.attendee.auction.NotificationPreferences
import com.fentavel.androidcore.model.contact.Contact

/**
 * DataBean representing a request for an attendee update from an auction.
 */
data class AttendeeUpdateRequest (
    val accountId: Long,
    val bidderId: Long,
    val auctionId: Long,
    val contact: Contact,
    val notificationTypes: NotificationPreferences
)
