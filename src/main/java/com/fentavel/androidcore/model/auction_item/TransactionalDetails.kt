package com.fentavel.androidcore.model.auction_item

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableDouble
import com.fentavel.androidcore.func.extensions.getNullableInt
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getNullableLong
import com.fentavel.androidcore.func.extensions.getSafeBoolean
import com.fentavel.androidcore.func.extensions.getSafeDate
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.category.AuctionCategoryType
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.json.JSONObject
import java.util.Date

/**
 * A sealed hierarchy of transactional details for different types of auction items.
 */
sealed class TransactionalDetails {

    /**
     * Transactional details for a traditional auction item.
     */
    @Parcelize
    data class Auction(
        val currentPrice: Double,
        val bidIncrement: Double?,
        val buyItNowPrice: Double?,
        val reserve: Double?,
        val bidHistory: List<Bid>,
        val winningBidder: AttendeeLink?,
        val bidCount: Int,
        val purchase: AuctionPurchase?,
        val itemWinner: Int
    ) : TransactionalDetails(), Parcelable {

        @Parcelize
        data class AuctionPurchase(
            val id: Long,
            val timestamp: Date,
            val fulfilled: Boolean,
            val transactionId: Long?
        ) : Parcelable

        /**
         * Values are the JSON field names. The PURCHASE_* keys are read from inside the nested
         * purchase object, not the item object, and "timeStamp" keeps the server's casing.
         */
        enum class Keys(override val value: String) : JsonKey {
            WINNING_BIDDER("winningBidder"),
            CURRENT_PRICE("currentPrice"),
            BID_INCREMENT("bidIncrement"),
            BUY_IT_NOW("buyItNowPrice"),
            RESERVE("reserve"),
            BIDS("bids"),
            BID_COUNT("bidCount"),
            PURCHASE("purchase"),
            PURCHASE_ID("id"),
            PURCHASE_TIMESTAMP("timeStamp"),
            PURCHASE_FULFILLED("fulfilled"),
            PURCHASE_TRANSACTION("transactionId"),
            ITEM_WINNER("itemWinner")
        }

        /**
         * Returns the current winning bid, if any.
         * If the current winning bidder has not created any valid bids, returns null.
         *
         * In the event that the winning bidder has multiple winning bids, returns whichever has a
         * higher bid amount.
         */
        fun getWinningBid(): Bid? {
            val winningBidderNumber = winningBidder?.bidderNumber ?: return null

            // Only STANDARD bids count here. getAbsoluteMaxBid accepts every type except
            // CANCELLED, so it can return a higher bid than this.
            val bids = bidHistory.filter {
                it.type == BidType.STANDARD && it.attendeeLink.bidderNumber == winningBidderNumber
            }

            return bids.maxByOrNull { it.amount }
        }

        /**
         * Returns the highest bid of the winning bidder that was not cancelled.
         * If there is no winning bidder or no such bid, returns null.
         */
        fun getAbsoluteMaxBid(): Bid? {
            val winningBidderNumber = winningBidder?.bidderNumber ?: return null

            val bids = bidHistory.filter {
                val cancelled = it.type == BidType.CANCELLED
                val bidByWinner = it.attendeeLink.bidderNumber == winningBidderNumber
                !cancelled && bidByWinner
            }

            return bids.maxByOrNull { it.amount }
        }

        /**
         * Returns the next possible bid for the auction item, not based on a specific attendee.
         * The next bid is defined as the item's current price, plus the bid increment. Bid
         * increment is defaulted to $1 if the auction does not specify one.
         *
         * Even if the auction has not received a bid yet, this will return the current price,
         * corresponding to the minimum starting price of the item.
         *
         * If the auction offers a buy it now price, the next bid cannot exceed this amount.
         */
        fun getNextBid(): Double {
            // bidCount, not bidHistory size, decides whether currentPrice is still the opening
            // price. With price 20, no increment and 3 bids the result is 21.
            val intendedNextBid = when (bidCount) {
                0 -> currentPrice
                else -> currentPrice + (bidIncrement ?: 1.0)
            }

            // Caps the bid at buy-it-now. With price 20, increment 1 and buy-it-now 20.5, the
            // result is 20.5.
            return buyItNowPrice?.let { intendedNextBid.coerceAtMost(it) } ?: intendedNextBid
        }

        /**
         * Returns the next possible bid for the auction item for a specific attendee ID.
         *
         * If the attendee is not currently winning, then this will be the same value as it would
         * be from [getNextBid].
         *
         * If the attendee is currently winning, then this will equal the attendee's absolute
         * highest bid + the bid increment.
         */
        fun nextBidForAttendee(attendeeId: Long) : Double {
            if (bidCount == 0) {
                // With no bids and a zero price, the first bid is the increment (1.0 if unset),
                // e.g. increment 5 gives 5. This early return never reaches getNextBid, so
                // buyItNowPrice does not cap it.
                return if (currentPrice == 0.0) { bidIncrement ?: 1.0 } else { currentPrice }
            }

            // This overload matches the winner by AttendeeLink id. The Int overload matches by
            // bidderNumber, so an Int argument resolves to that one instead.
            val winningBidderId = winningBidder?.id ?: return getNextBid()
            val isCurrentlyWinning = (winningBidderId == attendeeId)

            return if (isCurrentlyWinning) {
                // A winning attendee bids against their own highest non-cancelled bid, not
                // currentPrice. For example, a max of 50 with increment 5 gives 55. This sum is
                // not capped by buyItNowPrice.
                val absoluteMaxBid = getAbsoluteMaxBid()?.amount ?: return getNextBid()
                (absoluteMaxBid + (bidIncrement ?: 1.0))
            } else {
                getNextBid()
            }
        }

        fun nextBidForAttendee(bidderNumber: Int) : Double {
            if (bidCount == 0) {
                // Same opening rule as the Long overload: a zero price with no bids yields the
                // increment, or 1.0, without the buy-it-now cap.
                return if (currentPrice == 0.0) { bidIncrement ?: 1.0 } else { currentPrice }
            }

            // Matches on bidderNumber, the same field getAbsoluteMaxBid filters on.
            val winningBidderNumber = winningBidder?.bidderNumber ?: return getNextBid()
            val isCurrentlyWinning = (winningBidderNumber == bidderNumber)

            return if (isCurrentlyWinning) {
                val absoluteMaxBid = getAbsoluteMaxBid()?.amount ?: return getNextBid()
                (absoluteMaxBid + (bidIncrement ?: 1.0))
            } else {
                getNextBid()
            }
        }

        /**
         * Returns true if the auction has a buy it now price and the price has reached it.
         */
        val purchased: Boolean
            get() {
                // Without a buy-it-now price an item is never treated as purchased.
                return buyItNowPrice?.let {
                    (getNextBid() > it || currentPrice >= it)
                } ?: false
            }

        /**
         * Returns true if the reserve of this auction item has been met, false otherwise.
         * Returns true if the auction has no reserve.
         */
        val reserveIsMet: Boolean
            get() {
                // A price equal to the reserve counts as met.
                return reserve?.let { currentPrice >= it } ?: true
            }

        companion object {

            /**
             * A placeholder with no bids, so getNextBid returns its 10.00 price.
             */
            fun default(): Auction {
                return Auction(
                    currentPrice = 10.00,
                    bidHistory = listOf(),
                    bidIncrement = null,
                    buyItNowPrice = null,
                    reserve = null,
                    winningBidder = null,
                    bidCount = 0,
                    purchase = null,
                    itemWinner = 0
                )
            }
        }
    }

    /**
     * Transactional details for a purchase item.
     */
    @Parcelize
    data class Purchase(
        val price: Double,
        val totalQuantityAvailable: Int?,
        val quantityAvailablePerBidder: Int?,
        val quantitySold: Int,
        val attribute: AuctionItemPurchaseAttribute?,
        val purchases: List<com.fentavel.androidcore.model.auction_item.Purchase>
    ) : TransactionalDetails(), Parcelable {

        /**
         * Returns true if this item contains attributes.
         */
        @IgnoredOnParcel
        val hasAttributes = attribute != null

        /**
         * Returns the amount of this purchase that has been fulfilled.
         */
        fun getAmountFulfilled(): Int {
            // Adds the fulfilled count of STANDARD purchases only; every other type is left out.
            return purchases.filter {
                (it.type == PurchaseType.STANDARD)
            }.sumBy { it.fulfilled }
        }

        /**
         * If an item has attributes, returns the total quantity available of the attribute,
         * otherwise the item's total quantity available.
         */
        val actualQuantityAvailable: Int? get() {
            // When an attribute exists, its quantity is used even if it is null; the item's own
            // total is then ignored.
            return if (attribute != null) attribute.getTotalQuantityAvailable() else totalQuantityAvailable
        }

        /**
         * Returns true if the quantity available is unknown or greater than zero.
         */
        val hasStock: Boolean
            get() {
                val countFromServer = actualQuantityAvailable
                // A null quantity means unlimited stock. Zero or a negative count means out of
                // stock.
                return countFromServer?.let { count -> count > 0 } ?: true
            }

        /**
         * Returns true if the maximum amount of purchase quantities per attendee has been reached.
         */
        fun purchaseLimitReached(numberOfPurchases: Int): Boolean {
            // A null limit is never reached. With a limit of 2, two purchases already reach it.
            return quantityAvailablePerBidder?.let { numberOfPurchases >= it } ?: false
        }

        /**
         * Returns the quantity available for the option with the given name.
         * If this [Purchase] does not have attributes, returns the total quantity available.
         */
        fun quantityForAttribute(attribute: String): Int? {
            if (!hasAttributes) {
                return totalQuantityAvailable
            }

            val options = this.attribute?.options ?: return null
            // Returns null both when no option has this name and when the matching option has a
            // null quantity.
            return options.firstOrNull { it.name == attribute }?.quantityAvailable
        }

        /**
         * Returns the quantity of this item that the attendee with the given ID has purchased,
         * excluding cancelled purchases.
         */
        fun quantityPurchasedForBidder(bidder: Long): Int {
            // Every purchase type except CANCELLED is counted. getAmountFulfilled counts only
            // STANDARD.
            return purchases
                .filter {
                    (it.attendeeLink.id == bidder && it.type != PurchaseType.CANCELLED)
                }
                .sumBy { it.quantity }
        }

        enum class Keys(override val value: String) : JsonKey {
            PRICE("price"),
            TOTAL_AVAILABLE("totalQuantityAvailable"),
            QUANTITY_PER_BIDDER("quantityAvailablePerBidder"),
            QUANTITY_SOLD("quantitySold"),
            ATTRIBUTE("attribute"),
            PURCHASES("purchases"),
        }

        companion object {

            /**
             * Returns a placeholder instance of purchase details.
             */
            fun default(): Purchase {
                return Purchase(
                    price = 10.00,
                    totalQuantityAvailable = null,
                    quantityAvailablePerBidder = null,
                    quantitySold = 0,
                    attribute = null,
                    purchases = listOf()
                )
            }
        }
    }

    /**
     * Transactional details for a fund-a-need item.
     */
    @Parcelize
    @TypeParceler<FundANeedGoal, FundANeedGoalParceler>
    /**
     * FundANeedGoal is written and read through FundANeedGoalParceler whenever this is parcelled.
     */
    data class FundANeed(
        val price: Double,
        val goal: FundANeedGoal,
        val donations: List<FundANeedDonation>
    ) : TransactionalDetails(), Parcelable {

        enum class Keys(override val value: String) : JsonKey {
            PRICE("price"),
            GOAL("goal"),
            DONATIONS("donations")
        }
    }

    /**
     * Details for item types that have no transactional details.
     */
    @Parcelize
    object Invalid : TransactionalDetails(), Parcelable

    companion object {

        /**
         * Returns an instance of [TransactionalDetails] based on the given type.
         * Returns [Invalid] for any other type.
         */
        fun from(json: JSONObject, type: AuctionCategoryType)
        : TransactionalDetails {
            // Category types without transactional details map to the Invalid singleton.
            return when (type) {
                AuctionCategoryType.AUCTION -> parseAuctionItem(json)
                AuctionCategoryType.PURCHASE -> parsePurchaseItem(json)
                AuctionCategoryType.FUND_A_NEED -> parseFundANeedItem(json)
                else -> Invalid
            }
        }

        private fun parseAuctionItem(json: JSONObject): Auction {
            val winningBidderJson = json.getNullableJsonObject(
                Auction.Keys.WINNING_BIDDER)

            val winningBidder = winningBidderJson?.let { AttendeeLink.from(it) }
            val currentPrice = json.getSafeDouble(Auction.Keys.CURRENT_PRICE)
            // Nullable getters keep absence as null. This matters because a null increment later
            // means 1.0, and a null buy-it-now or reserve means no cap or no reserve.
            val bidIncrement = json.getNullableDouble(Auction.Keys.BID_INCREMENT)
            val buyItNowPrice = json.getNullableDouble(Auction.Keys.BUY_IT_NOW)
            val reserve = json.getNullableDouble(Auction.Keys.RESERVE)

            val bidHistory = mutableListOf<Bid>()
            // Bids are kept in array order; winner lookups take the maximum amount, so order does
            // not affect them.
            val bidsArray = json.getSafeJsonArray(Auction.Keys.BIDS)
            for (i in 0 until bidsArray.length()) {
                val bidJson = bidsArray.getSafeJsonObject(i)
                bidHistory.add(Bid.from(bidJson))
            }

            // Read separately from the bids array, so it need not equal bidHistory.size. Bid logic
            // relies on this value.
            val bidCount = json.getSafeInt(Auction.Keys.BID_COUNT)

            val purchaseJson = json.getNullableJsonObject(Auction.Keys.PURCHASE)
            // A purchase is built only when the purchase object is present; otherwise it stays
            // null.
            val purchase = purchaseJson?.let { purchase ->
                val purchaseId = purchase.getSafeLong(Auction.Keys.PURCHASE_ID)
                val timestamp = purchase.getSafeDate(Auction.Keys.PURCHASE_TIMESTAMP)
                val fulfilled = purchase.getSafeBoolean(
                    Auction.Keys.PURCHASE_FULFILLED)
                val transaction = purchase.getNullableLong(Auction.Keys.PURCHASE_TRANSACTION)

                Auction.AuctionPurchase(
                    purchaseId,
                    timestamp,
                    fulfilled,
                    transaction
                )
            }

            val itemWinner = json.getSafeInt(Auction.Keys.ITEM_WINNER)

            return Auction(
                currentPrice,
                bidIncrement,
                buyItNowPrice,
                reserve,
                bidHistory,
                winningBidder,
                bidCount,
                purchase,
                itemWinner
            )
        }

        private fun parsePurchaseItem(json: JSONObject): Purchase {
            val price = json.getSafeDouble(Purchase.Keys.PRICE)
            val totalAvailable = json.getNullableInt(Purchase.Keys.TOTAL_AVAILABLE)
            val perBidder = json.getNullableInt(Purchase.Keys.QUANTITY_PER_BIDDER)
            val itemsSold = json.getSafeInt(Purchase.Keys.QUANTITY_SOLD)

            val attributeJson = json.getNullableJsonObject(Purchase.Keys.ATTRIBUTE)
            val attribute = attributeJson?.let { AuctionItemPurchaseAttribute.from(it) }

            // Fully qualified because the nested Purchase class shadows the model Purchase inside
            // this file.
            val purchases = ArrayList<com.fentavel.androidcore.model.auction_item.Purchase>()
            val purchasesArray = json.getSafeJsonArray(Purchase.Keys.PURCHASES)
            for (i in 0 until purchasesArray.length()) {
                val purchaseJson = purchasesArray.getSafeJsonObject(i)
                purchases.add(com.fentavel.androidcore.model.auction_item.Purchase.from(purchaseJson))
            }

            return Purchase(price, totalAvailable, perBidder, itemsSold, attribute, purchases)
        }

        private fun parseFundANeedItem(json: JSONObject): FundANeed {
            val price = json.getSafeDouble(FundANeed.Keys.PRICE)
            // The goal is read with the safe getter because FundANeed.goal is non-null.
            val goalJson = json.getSafeJsonObject(FundANeed.Keys.GOAL)
            val goal = FundANeedGoal.from(goalJson)

            val donations = ArrayList<FundANeedDonation>()
            val donationsArray = json.getSafeJsonArray(FundANeed.Keys.DONATIONS)
            for (i in 0 until donationsArray.length()) {
                val donationJson = donationsArray.getSafeJsonObject(i)
                donations.add(FundANeedDonation.from(donationJson))
            }

            return FundANeed(price, goal, donations)
        }
    }
}

/**
 * Each cast returns null when the details are a different subtype.
 */
fun TransactionalDetails.asAuction() = this as? TransactionalDetails.Auction
fun TransactionalDetails.asPurchase() = this as? TransactionalDetails.Purchase
fun TransactionalDetails.asFundANeed() = this as? TransactionalDetails.FundANeed
