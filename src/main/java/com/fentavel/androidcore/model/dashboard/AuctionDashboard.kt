/*
 * Turns a dashboard JSON payload into a read-only tree of data classes. AuctionDashboard.fromJson
 * reads the name, hands the revenue and attendee objects to their nested fromJson, and walks three
 * arrays, adding one parsed element per index. Each nested type pairs its fields with a private
 * enum of JSON key strings, which it passes to the getSafe and getNullable extension helpers. The
 * dashboard also offers four rankings over auctionItems, which are rebuilt from the list each time
 * they are read.
 */
package com.fentavel.androidcore.model.dashboard

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableDate
import com.fentavel.androidcore.func.extensions.getNullableDouble
import com.fentavel.androidcore.func.extensions.getSafeDate
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.auction_item.FundANeedGoal
import org.json.JSONObject
import java.util.Date

/**
 * Root of the parsed tree. The three lists keep the order of their JSON arrays, which the rankings
 * below rely on to break ties.
 */
data class AuctionDashboard(
    val auctionName: String,
    val revenue: Revenue,
    val attendeeDetails: AttendeeDetails,
    val categories: List<AuctionItemCategory>,
    val auctionItems: List<AuctionItem>,
    val fundANeedItems: List<FundANeedItem>,
) {
    /**
     * Sorts a copy of auctionItems and keeps the first three, so a list with fewer than three
     * items is returned whole and an empty one stays empty. The sort is stable, so with bids [5,
     * 9, 2, 9] the result is the first 9, then the second 9, then 5.
     */
    val topItemsByBids: List<AuctionItem> get() = auctionItems.sortedByDescending(AuctionItem::numberOfBids).take(3)
    /**
     * Ascending version of the bid ranking. With fewer than six items the same item can appear
     * here and in topItemsByBids; with four items holding bids [5, 9, 2, 9], item 5 is in both.
     */
    val bottomItemsByBids: List<AuctionItem> get() = auctionItems.sortedBy(AuctionItem::numberOfBids).take(3)
    /**
     * Ranks by the price as it was parsed, not by bid count; equal prices keep their array order,
     * as with bids.
     */
    val topItemsByPrice: List<AuctionItem> get() = auctionItems.sortedByDescending(AuctionItem::currentPrice).take(3)
    val bottomItemsByPrice: List<AuctionItem> get() = auctionItems.sortedBy(AuctionItem::currentPrice).take(3)

    /**
     * Each constant carries the exact JSON field name through JsonKey.value, so renaming a
     * constant changes nothing, but editing its string changes which field is read.
     */
    private enum class Keys(override val value: String): JsonKey {
        AUCTION_NAME("auctionName"),
        REVENUE("revenue"),
        ATTENDEE_DETAILS("attendeeDetails"),
        CATEGORIES("categories"),
        AUCTION_ITEMS("auctionItems"),
        FUND_A_NEED_ITEMS("fundANeedItems"),
    }

    companion object {
        /**
         * Builds the whole dashboard in one pass. Each piece is read from its own key, so the
         * order of reads does not matter. How a missing or mistyped key is handled depends on the
         * getSafe helpers.
         */
        fun fromJson(json: JSONObject): AuctionDashboard {
            val auctionName = json.getSafeString(Keys.AUCTION_NAME)
            val revenue = Revenue.fromJson(json.getSafeJsonObject(Keys.REVENUE))
            val attendeeDetails = AttendeeDetails.fromJson(json.getSafeJsonObject(Keys.ATTENDEE_DETAILS))

            val categoriesArray = json.getSafeJsonArray(Keys.CATEGORIES)
            // Adds items in index order, so list position matches array position; an empty array
            // gives an empty list. The same loop shape is used for items and fund-a-need entries
            // below.
            val categories = mutableListOf<AuctionItemCategory>().also { catList ->
                for (i in 0 until categoriesArray.length()) {
                    catList.add(AuctionItemCategory.fromJson(categoriesArray.getSafeJsonObject(i)))
                }
            }

            val auctionItemsArray = json.getSafeJsonArray(Keys.AUCTION_ITEMS)
            val auctionItems = mutableListOf<AuctionItem>().also { aiList ->
                for (i in 0 until auctionItemsArray.length()) {
                    aiList.add(AuctionItem.fromJson(auctionItemsArray.getSafeJsonObject(i)))
                }
            }

            val fundANeedItemsArray = json.getSafeJsonArray(Keys.FUND_A_NEED_ITEMS)
            val fundANeedItems = mutableListOf<FundANeedItem>().also { ffList ->
                for (i in 0 until fundANeedItemsArray.length()) {
                    ffList.add(FundANeedItem.fromJson(fundANeedItemsArray.getSafeJsonObject(i)))
                }
            }

            return AuctionDashboard(
                auctionName = auctionName,
                revenue = revenue,
                attendeeDetails = attendeeDetails,
                categories = categories,
                auctionItems = auctionItems,
                fundANeedItems = fundANeedItems,
            )
        }
    }

    /**
     * Headline figures, plus a per-source split held in BreakDown.
     */
    data class Revenue(
        val goal: Double,
        val amountRaised: Double,
        val breakdown: BreakDown,
    ) {
        private enum class Keys(override val value: String): JsonKey {
            GOAL("goal"),
            AMOUNT_RAISED("amountRaised"),
            BREAKDOWN("breakdown"),
        }

        companion object {
            fun fromJson(json: JSONObject): Revenue {
                val goal = json.getSafeDouble(Keys.GOAL)
                val amountRaised = json.getSafeDouble(Keys.AMOUNT_RAISED)
                // The split is parsed from a nested object under "breakdown" rather than from
                // fields of the revenue object itself.
                val breakdown = BreakDown.fromJson(json.getSafeJsonObject(Keys.BREAKDOWN))
                return Revenue(
                    goal = goal,
                    amountRaised = amountRaised,
                    breakdown = breakdown,
                )
            }
        }
    }

    /**
     * Revenue per source. Registration is the only nullable field, so callers must handle its
     * absence while the other sources are always numbers.
     */
    data class BreakDown(
        val registration: Double?,
        val auctionItems: Double,
        val fundANeedItems: Double,
        val storeItems: Double,
        val giftAssist: Double,
        val donations: Double,
    ) {
        private enum class Keys(override val value: String): JsonKey {
            REGISTRATION("registration"),
            AUCTION_ITEMS("auctionItems"),
            FUND_A_NEED_ITEMS("fundANeedItems"),
            STORE_ITEMS("storeItems"),
            GIFT_ASSIST("giftAssist"),
            DONATIONS("donations"),
        }

        companion object {
            fun fromJson(json: JSONObject): BreakDown {
                // The nullable reader lets a missing registration figure stay null instead of
                // being turned into a number, unlike the getSafeDouble reads below.
                val registration = json.getNullableDouble(Keys.REGISTRATION)
                val auctionItems = json.getSafeDouble(Keys.AUCTION_ITEMS)
                val fundANeedItems = json.getSafeDouble(Keys.FUND_A_NEED_ITEMS)
                val storeItems = json.getSafeDouble(Keys.STORE_ITEMS)
                val giftAssist = json.getSafeDouble(Keys.GIFT_ASSIST)
                val donations = json.getSafeDouble(Keys.DONATIONS)
                return BreakDown(
                    registration = registration,
                    auctionItems = auctionItems,
                    fundANeedItems = fundANeedItems,
                    storeItems = storeItems,
                    giftAssist = giftAssist,
                    donations = donations,
                )
            }
        }
    }

    /**
     * Two counts, total and checkedIn, read independently; nothing here links checkedIn to total.
     */
    data class AttendeeDetails(
        val total: Int,
        val checkedIn: Int,
    ) {
        private enum class Keys(override val value: String): JsonKey {
            TOTAL("total"),
            CHECKED_IN("checkedIn"),
        }

        companion object {
            fun fromJson(json: JSONObject): AttendeeDetails {
                val total = json.getSafeInt(Keys.TOTAL)
                val checkedIn = json.getSafeInt(Keys.CHECKED_IN)
                return AttendeeDetails(
                    total = total,
                    checkedIn = checkedIn,
                )
            }
        }
    }

    /**
     * Time window for a category. Only bidStartDate may be absent, so the start and end dates are
     * always set.
     */
    data class AuctionItemCategory(
        val name: String,
        val startDate: Date,
        val bidStartDate: Date?,
        val endDate: Date,
    ) {
        private enum class Keys(override val value: String): JsonKey {
            NAME("name"),
            START_DATE("startDate"),
            BID_START_DATE("bidStartDate"),
            END_DATE("endDate"),
        }

        companion object {
            fun fromJson(json: JSONObject): AuctionItemCategory {
                val name = json.getSafeString(Keys.NAME)
                val startDate = json.getSafeDate(Keys.START_DATE)
                // Read with the nullable date helper, so a category without a bid start stays
                // null.
                val bidStartDate = json.getNullableDate(Keys.BID_START_DATE)
                val endDate = json.getSafeDate(Keys.END_DATE)
                return AuctionItemCategory(
                    name = name,
                    startDate = startDate,
                    bidStartDate = bidStartDate,
                    endDate = endDate,
                )
            }
        }
    }

    /**
     * Summary of one auction item. numberOfBids and currentPrice are the keys the dashboard's four
     * rankings sort on.
     */
    data class AuctionItem(
        val id: Long,
        val itemNumber: Int,
        val title: String,
        val numberOfBids: Int,
        val currentPrice: Double,
    ) {
        private enum class Keys(override val value: String): JsonKey {
            ID("id"),
            ITEM_NUMBER("itemNumber"),
            TITLE("title"),
            NUMBER_OF_BIDS("numberOfBids"),
            CURRENT_PRICE("currentPrice"),
        }

        companion object {
            fun fromJson(json: JSONObject): AuctionItem {
                // The id is read as a Long, and itemNumber as an Int, so the two are separate
                // numbers.
                val id = json.getSafeLong(Keys.ID)
                val itemNumber = json.getSafeInt(Keys.ITEM_NUMBER)
                val title = json.getSafeString(Keys.TITLE)
                val numberOfBids = json.getSafeInt(Keys.NUMBER_OF_BIDS)
                val currentPrice = json.getSafeDouble(Keys.CURRENT_PRICE)
                return AuctionItem(
                    id = id,
                    itemNumber = itemNumber,
                    title = title,
                    numberOfBids = numberOfBids,
                    currentPrice = currentPrice,
                )
            }
        }
    }

    data class FundANeedItem(
        val id: Long,
        val itemNumber: Int,
        val title: String,
        val goal: FundANeedGoal,
    ) {
        /**
         * Key strings are matched exactly as written, so this type reads an upper-case "ID" field,
         * while AuctionItem reads "id".
         */
        private enum class Keys(override val value: String): JsonKey {
            ID("ID"),
            ITEM_NUMBER("itemNumber"),
            TITLE("title"),
            GOAL("goal"),
        }

        companion object {
            fun fromJson(json: JSONObject): FundANeedItem {
                val id = json.getSafeLong(Keys.ID)
                val itemNumber = json.getSafeInt(Keys.ITEM_NUMBER)
                val title = json.getSafeString(Keys.TITLE)
                // The goal object is passed to FundANeedGoal.from, a factory from the auction_item
                // model, rather than to a nested fromJson like the other fields.
                val goal = FundANeedGoal.from(json.getSafeJsonObject(Keys.GOAL))
                return FundANeedItem(
                    id = id,
                    itemNumber = itemNumber,
                    title = title,
                    goal = goal,
                )
            }
        }
    }
}
