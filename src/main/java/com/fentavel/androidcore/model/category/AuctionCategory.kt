/*
 * Models an auction category: it is built from JSON, passed between Android components as a
 * Parcelable, and used as a filter option and a mergeable list entry. `from` builds an instance
 * from JSON, and `Creator` rebuilds one from a parcel by reading fields in exactly the order
 * `writeToParcel` writes them. The timer properties compare the current time with the category
 * dates and the optional bidding start. `timerState` picks the phase, and `timerUnits` then counts
 * down to the matching deadline. The nested `FinalStatistics` parses a post-auction summary, with
 * item and bidder records shaped by two small interfaces.
 */
package com.fentavel.androidcore.model.category

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.Mergeable
import com.fentavel.androidcore.func.extensions.getNullableDate
import com.fentavel.androidcore.func.extensions.getNullableString
import com.fentavel.androidcore.func.extensions.getSafeBoolean
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.func.extensions.seconds
import com.fentavel.androidcore.func.extensions.now
import com.fentavel.androidcore.func.formatter.time.TimerUnits
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.contact.Name
import com.fentavel.androidcore.model.dates.DateRange
import com.fentavel.androidcore.model.refine_options.FilterOption
import com.fentavel.androidcore.model.remote_resource.RemoteResource
import com.fentavel.androidcore.model.remote_resource.RemoteResourceType
import java.util.Date
import kotlin.math.max
import org.json.JSONObject

/**
 * Two instances are treated as the same category for merging and filter matching whenever their
 * ids match, even if other fields differ.
 */
data class AuctionCategory(
    val id: Long,
    val name: String,
    val dates: DateRange,
    val biddingStartDate: Date? = null,
    val type: AuctionCategoryType,
    val visibility: AuctionCategoryVisibility,
    val checkout: Boolean,
    val weight: Int
) : Parcelable, FilterOption, Mergeable {
    private enum class Keys(override val value: String) : JsonKey {
        ID("id"),
        NAME("name"),
        DATES("dates"),
        BIDDING_START_DATE("biddingStartDate"),
        TYPE("type"),
        VISIBILITY("visibility"),
        CHECKOUT("checkout"),
        WEIGHT("weight")
    }

    val visibleDateRange = dates

    /**
     * Recomputed on each access, and null when there is no bidding start. Otherwise it runs from
     * the bidding start to the category end, so bidding may open later than the category itself.
     */
    val biddableDateRange get() = biddingStartDate?.let { DateRange(start = it, end = dates.end) }

    // Bidding window when a bidding start date is set, otherwise the category dates.
    val dateRangeForTimer = biddableDateRange ?: dates

    /**
     * Phases in the order a category normally passes through them. ACTIONS_NOT_STARTED only arises
     * when a bidding start date is set.
     */
    enum class TimerState {
        NOT_STARTED, ACTIONS_NOT_STARTED, STARTED, ENDED
    }

    companion object {
        /**
         * JSON carries the type as an integer code and the visibility as a string. The parcel
         * format stores both as enum names instead.
         */
        fun from(json: JSONObject) = AuctionCategory(
            id = json.getSafeLong(Keys.ID),
            name = json.getSafeString(Keys.NAME),
            dates = DateRange.from(json.getSafeJsonObject(Keys.DATES)),
            biddingStartDate = json.getNullableDate(Keys.BIDDING_START_DATE),
            type = AuctionCategoryType.from(json.getSafeInt(Keys.TYPE)),
            visibility = AuctionCategoryVisibility.from(json.getSafeString(Keys.VISIBILITY)),
            checkout = json.getSafeBoolean(Keys.CHECKOUT),
            weight = json.getSafeInt(Keys.WEIGHT)
        )

        /**
         * Start and end are both the creation instant, so once the clock moves past it, hasStarted
         * and hasEnded both report true.
         */
        fun default() = AuctionCategory(
            id = 1,
            name = "Auction",
            dates = DateRange(Date(), Date()),
            type = AuctionCategoryType.AUCTION,
            visibility = AuctionCategoryVisibility.PUBLIC,
            checkout = false,
            weight = 0
        )

        /**
         * Shares id 1 with default(), so canMergeWith and matches treat the two placeholders as
         * the same category.
         */
        fun defaultStore() = AuctionCategory(
            id = 1,
            name = "Store",
            dates = DateRange(Date(), Date()),
            type = AuctionCategoryType.PURCHASE,
            visibility = AuctionCategoryVisibility.PUBLIC,
            checkout = false,
            weight = 0
        )

        @JvmField
        val CREATOR: Parcelable.Creator<AuctionCategory> = Creator()
    }

    class Creator : Parcelable.Creator<AuctionCategory> {
        override fun createFromParcel(parcel: Parcel): AuctionCategory {
            // Reads must mirror writeToParcel field for field. The `!!` reads throw if a null
            // string was written, and valueOf throws on an unknown enum name.
            return AuctionCategory(
                id = parcel.readLong(),
                name = parcel.readString()!!,
                dates = DateRange.CREATOR.createFromParcel(parcel),
                biddingStartDate = parcel.readSerializable() as Date?,
                type = AuctionCategoryType.valueOf(parcel.readString()!!),
                visibility = AuctionCategoryVisibility.valueOf(parcel.readString()!!),
                checkout = parcel.readInt() != 0,
                weight = parcel.readInt()
            )
        }

        /**
         * Android uses this to size typed arrays when unparcelling lists; entries start out null.
         */
        override fun newArray(size: Int): Array<AuctionCategory?> {
            return kotlin.arrayOfNulls(size)
        }
    }

    /**
     * Identity for merging rests on id alone.
     */
    override fun canMergeWith(other: Mergeable) =
        other is AuctionCategory && id == other.id

    override fun displayText() = name

    /**
     * Only another AuctionCategory with the same id counts as a match; name and dates are ignored.
     */
    override fun matches(other: FilterOption) = other is AuctionCategory
        && other.id == id

    override fun describeContents() = 0

    /**
     * Write order is a contract with Creator.createFromParcel, so adding or reordering a field
     * requires the same change there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            writeString(name)
            // DateRange writes its own fields inline, and DateRange.CREATOR must consume exactly
            // those bytes before the bidding start date is read.
            dates.writeToParcel(this, flags)
            // Written as Serializable so that a null bidding start survives the round trip.
            writeSerializable(biddingStartDate)
            writeString(type.name)
            writeString(visibility.name)
            // Parcel has no boolean primitive here, so true is stored as 1 and read back as any
            // nonzero value.
            writeInt(if (checkout) 1 else 0)
            writeInt(weight)
        }
    }

    /**
     * A true checkout flag marks the category ended regardless of its dates.
     */
    val hasEnded
        get() = now() > (dates.end?.time ?: now()) || checkout

    /**
     * True when the end is at most 300 seconds away, as converted by the seconds extension, and
     * the category has not ended. For example, an end four minutes ahead gives true, and an end
     * six minutes ahead gives false.
     */
    val endingSoon
        get() = ((dates.end?.time ?: now()) - now()) <= 300L.seconds && !hasEnded

    /**
     * Strictly after the start; at the exact start instant this is still false.
     */
    val hasStarted
        get() = now() > (dates.start?.time ?: now())

    /**
     * Uses the bidding window when a bidding start exists, otherwise the whole category range,
     * with inclusion decided by DateRange.contains.
     */
    val areActionsEnabled
        get() = dateRangeForTimer.contains(now())

    /**
     * Formatting is left to TimerUnits.printTime, so the text follows whichever deadline
     * timerUnits selects.
     */
    val timerText get() = timerUnits.printTime()

    /**
     * Picks the deadline for the current phase and clamps the remaining time at zero. For example,
     * with a start 90000 ms ahead, NOT_STARTED yields TimerUnits(90000); once an end has passed,
     * the ENDED branch yields 0 rather than a negative value.
     */
    val timerUnits
        get() = when (timerState) {
            TimerState.NOT_STARTED -> TimerUnits(
                max(
                    0,
                    (dates.start?.time ?: now()) - now()
                )
            )
            TimerState.ACTIONS_NOT_STARTED -> TimerUnits(
                max(
                    0,
                    (biddingStartDate?.time ?: now()) - now()
                )
            )
            else -> TimerUnits(
                max(
                    0,
                    (dates.end?.time ?: now()) - now()
                )
            )
        }
    /**
     * Branch order matters: "not started" is checked first, so an unstarted category never reports
     * ENDED from its end date. Checkout counts only after the start.
     */
    val timerState: TimerState
        get() = when {
            !hasStarted -> TimerState.NOT_STARTED
            // With a bidding start, a category that has started but whose bidding window has not
            // opened reports ACTIONS_NOT_STARTED. For example, a category that starts at 10:00
            // with bidding from 11:00 reports this state at 10:30.
            biddingStartDate != null -> when {
                !areActionsEnabled && !hasEnded -> TimerState.ACTIONS_NOT_STARTED
                areActionsEnabled && !hasEnded -> TimerState.STARTED
                else -> TimerState.ENDED
            }
            // Without a bidding start, the category range itself decides between STARTED and
            // ENDED.
            areActionsEnabled && !hasEnded -> TimerState.STARTED
            else -> TimerState.ENDED
        }

    /**
     * Summary figures for a finished category, each parsed from a flat JSON object.
     */
    data class FinalStatistics(
        val totalAmount: Double,
        val totalBids: Int,
        val averageBidAmount: Double,
        val highestBidAmount: Double,
        val itemMostBids: AuctionItemBidStatistics,
        val itemHighestPrice: AuctionItemAmountStatistics,
        val bidderWithMostBids: BidderMostBids,
        val bidderWithHighestAmount: BidderHighestAmount,
        val review: Int,
        val itemCount: Int
    ) {
        enum class Keys(override val value: String) : JsonKey {
            TOTAL_AMOUNT("totalAmount"),
            TOTAL_BIDS("totalBids"),
            AVERAGE_BID_AMOUNT("averageBidAmount"),
            HIGHEST_BID_AMOUNT("highestBidAmount"),
            ITEM_MOST_BIDS("itemMostBids"),
            ITEM_HIGHEST_PRICE("itemHighestPrice"),
            BIDDER_MOST_BIDS("bidderMostBids"),
            /**
             * The JSON key for this record is "bidderMostAmount", not a name derived from the enum
             * constant.
             */
            BIDDER_HIGHEST_AMOUNT("bidderMostAmount"),
            REVIEW("review"),
            ITEM_COUNT("itemCount")
        }

        companion object {
            /**
             * Each nested record comes from its own sub-object, and the parsing of those objects
             * lives in each record's own from.
             */
            fun from(json: JSONObject) = FinalStatistics(
                totalAmount = json.getSafeDouble(Keys.TOTAL_AMOUNT),
                totalBids = json.getSafeInt(Keys.TOTAL_BIDS),
                averageBidAmount = json.getSafeDouble(Keys.AVERAGE_BID_AMOUNT),
                highestBidAmount = json.getSafeDouble(Keys.HIGHEST_BID_AMOUNT),
                itemMostBids = AuctionItemBidStatistics.from(json.getSafeJsonObject(Keys.ITEM_MOST_BIDS)),
                itemHighestPrice = AuctionItemAmountStatistics.from(json.getSafeJsonObject(Keys.ITEM_HIGHEST_PRICE)),
                bidderWithMostBids = BidderMostBids.from(json.getSafeJsonObject(Keys.BIDDER_MOST_BIDS)),
                bidderWithHighestAmount = BidderHighestAmount.from(json.getSafeJsonObject(Keys.BIDDER_HIGHEST_AMOUNT)),
                review = json.getSafeInt(Keys.REVIEW),
                itemCount = json.getSafeInt(Keys.ITEM_COUNT)
            )
        }

        /**
         * Lets UI code render either bidder record through its attendee link without knowing which
         * statistic it carries.
         */
        interface BidderStatistics {
            val attendeeLink: AttendeeLink
        }

        /**
         * Common item shape shared by the most-bids and highest-price records, so both can be
         * shown the same way.
         */
        interface ItemStatistics {
            val id: Long
            val name: String
            val itemNumber: Int
            val images: List<RemoteResource>
        }

        data class BidderMostBids(
            override val attendeeLink: AttendeeLink,
            val bids: Int
        ) : BidderStatistics {
            /**
             * The bidder's id, number and name sit flat in the same object as the count, and from
             * assembles them into an AttendeeLink.
             */
            private enum class Keys(override val value: String) : JsonKey {
                ID("id"),
                NUMBER("number"),
                FIRST_NAME("firstName"),
                LAST_NAME("lastName"),
                BIDS("bids")
            }

            companion object {
                fun from(json: JSONObject) = BidderMostBids(
                    attendeeLink = AttendeeLink(
                        json.getSafeLong(Keys.ID),
                        json.getSafeInt(Keys.NUMBER),
                        Name(
                            first = json.getNullableString(Keys.FIRST_NAME),
                            last = json.getNullableString(Keys.LAST_NAME)
                        )
                    ),
                    bids = json.getSafeInt(Keys.BIDS)
                )
            }
        }

        data class BidderHighestAmount(
            override val attendeeLink: AttendeeLink,
            val amount: Double
        ) : BidderStatistics {
            private enum class Keys(override val value: String) : JsonKey {
                ID("id"),
                NUMBER("number"),
                FIRST_NAME("firstName"),
                LAST_NAME("lastName"),
                AMOUNT("amount")
            }

            companion object {
                fun from(json: JSONObject) = BidderHighestAmount(
                    attendeeLink = AttendeeLink(
                        json.getSafeLong(Keys.ID),
                        json.getSafeInt(Keys.NUMBER),
                        Name(
                            first = json.getNullableString(Keys.FIRST_NAME),
                            last = json.getNullableString(Keys.LAST_NAME)
                        )
                    ),
                    amount = json.getSafeDouble(Keys.AMOUNT)
                )
            }
        }

        data class AuctionItemBidStatistics(
            override val id: Long,
            override val name: String,
            override val itemNumber: Int,
            override val images: List<RemoteResource>,
            val numberOfBids: Int
        ) : ItemStatistics {
            /**
             * The item name is read from the JSON key "title".
             */
            private enum class Keys(override val value: String) : JsonKey {
                ID("id"),
                NAME("title"),
                ITEM_NUMBER("itemNumber"),
                IMAGES("images"),
                TOTAL_BIDS("totalBids")
            }

            companion object {
                fun from(json: JSONObject): AuctionItemBidStatistics {
                    // Only plain string entries become images, each wrapped as an IMAGE resource.
                    // Other entry types are skipped, so ["a.jpg", {}, 5] yields a single image.
                    val array = json.getSafeJsonArray(Keys.IMAGES)
                    val updatedImages = mutableListOf<RemoteResource>()

                    for (i in 0 until array.length()) {
                        when (val fromArray = array.get(i)) {
                            is String -> updatedImages.add(RemoteResource(RemoteResourceType.IMAGE, fromArray))
                        }
                    }

                    return AuctionItemBidStatistics(
                        id = json.getSafeLong(Keys.ID),
                        name = json.getSafeString(Keys.NAME),
                        itemNumber = json.getSafeInt(Keys.ITEM_NUMBER),
                        images = updatedImages,
                        numberOfBids = json.getSafeInt(Keys.TOTAL_BIDS)
                    )
                }
            }
        }

        data class AuctionItemAmountStatistics(
            override val id: Long,
            override val name: String,
            override val itemNumber: Int,
            override val images: List<RemoteResource>,
            val totalAmount: Double
        ) : ItemStatistics {
            /**
             * Same layout as the bid statistics keys, except the last field is the item's total
             * amount.
             */
            private enum class Keys(override val value: String) : JsonKey {
                ID("id"),
                NAME("title"),
                ITEM_NUMBER("itemNumber"),
                IMAGES("images"),
                TOTAL_AMOUNT("totalAmount")
            }

            companion object {
                fun from(json: JSONObject): AuctionItemAmountStatistics {
                    val array = json.getSafeJsonArray(Keys.IMAGES)
                    val updatedImages = mutableListOf<RemoteResource>()

                    // Same filtering as the bid statistics record: non-string entries in the
                    // images array are dropped silently.
                    for (i in 0 until array.length()) {
                        when (val fromArray = array.get(i)) {
                            is String -> updatedImages.add(RemoteResource(RemoteResourceType.IMAGE, fromArray))
                        }
                    }

                    return AuctionItemAmountStatistics(
                        id = json.getSafeLong(Keys.ID),
                        name = json.getSafeString(Keys.NAME),
                        itemNumber = json.getSafeInt(Keys.ITEM_NUMBER),
                        images = updatedImages,
                        totalAmount = json.getSafeDouble(Keys.TOTAL_AMOUNT)
                    )
                }
            }
        }
    }
}
