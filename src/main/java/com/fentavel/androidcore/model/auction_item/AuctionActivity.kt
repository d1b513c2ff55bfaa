/*
 * Base type for parcelable auction activity records that carry an id, attendee link, amount and
 * timestamp. A blank search matches any record, and any other search is passed to the attendee
 * link's contains.
 */
package com.fentavel.androidcore.model.auction_item

import android.os.Parcelable
import com.fentavel.androidcore.interfaces.FuzzySearchable
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import java.util.Date

abstract class AuctionActivity : Parcelable, FuzzySearchable {
    abstract val id: Long
    abstract val attendeeLink: AttendeeLink
    abstract val amount: Double
    abstract val timestamp: Date
    override fun matchesTerm(search: String) = search.isBlank() || attendeeLink.contains(search)
    abstract override fun hashCode(): Int
    abstract override fun equals(other: Any?): Boolean
}
