/*
 * Represents one auction bid as an AuctionActivity; from() builds it from a JSON object, and the
 * Parcelize plugin handles parcelling. As a data class it supplies the equals and hashCode that
 * AuctionActivity leaves abstract, so two bids are equal when all seven properties match. Search
 * by attendee comes from the inherited matchesTerm, which treats a blank search as a match.
 */
package com.fentavel.androidcore.model.auction_item

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableLong
import com.fentavel.androidcore.func.extensions.getSafeDate
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import java.util.Date

@Parcelize
data class Bid(
    override val id: Long,
    override val attendeeLink: AttendeeLink,
    override val amount: Double,
    override val timestamp: Date,
    val type: BidType,
    val parent: Long?,
    val source: String? = null
) : AuctionActivity(), Parcelable {
    /**
     * Unlike the inherited matchesTerm, this passes blank text straight to the attendee link
     * instead of matching it automatically.
     */
    fun contains(text: String) = attendeeLink.contains(text)

    companion object {
        // AttendeeLink.from parses the nested attendeeLink object, parent may be null, and the
        // JSON key for the timestamp is "timeStamp".
        fun from(json: JSONObject): Bid {
            return Bid(
                id = json.getSafeLong(Keys.ID),
                amount = json.getSafeDouble(Keys.AMOUNT),
                timestamp = json.getSafeDate(Keys.TIMESTAMP),
                type = BidType.from(json.getSafeString(Keys.TYPE)),
                attendeeLink = AttendeeLink.from(json.getSafeJsonObject(Keys.ATTENDEE_LINK)),
                parent = json.getNullableLong(Keys.PARENT),
                source = json.getSafeString(Keys.SOURCE)
            )
        }

        private enum class Keys(override val value: String) : JsonKey {
            ID("id"),
            AMOUNT("amount"),
            TIMESTAMP("timeStamp"),
            TYPE("type"),
            ATTENDEE_LINK("attendeeLink"),
            PARENT("parent"),
            SOURCE("source")
        }
    }
}
