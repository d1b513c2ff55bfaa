/*
 * Models one item of an event whose behaviour depends on which TransactionalDetails subtype it
 * holds: Auction, Purchase, FundANeed or another. from() builds items from server JSON and parses
 * the category first, because its type decides how the transaction block is read. Items move
 * through Parcels by a hand-written layout, and the read order in CREATOR must mirror
 * writeToParcel field for field. Search and refine code calls matchesTerm and matchesFilter, and
 * matchesFilter routes each filter tag to a private predicate. Derived properties such as total,
 * price and actionCount summarise the transaction data.
 */
package com.fentavel.androidcore.model.auction_item

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.Mergeable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableDouble
import com.fentavel.androidcore.func.extensions.getNullableString
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.func.extensions.qgivRound
import com.fentavel.androidcore.interfaces.FuzzySearchable
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.Filterable
import com.fentavel.androidcore.model.refine_options.ReserveState
import com.fentavel.androidcore.model.refine_options.contains
import com.fentavel.androidcore.model.refine_options.containsAnyStrings
import com.fentavel.androidcore.model.remote_resource.RemoteResource
import com.fentavel.androidcore.model.remote_resource.RemoteResourceType
import org.json.JSONException
import org.json.JSONObject
import kotlinx.parcelize.parcelableCreator

/**
 *
 * @param id unique identifier for this item in the event
 * @param isFollowing indicates if this item is currently followed.
 * @param watchers number of users who follow this item
 */
data class AuctionItem(
    val id: Long,
    val title: String,
    val description: String,
    val itemNumber: Int,
    val itemStatus: AuctionItemStatus,
    val itemDonor: String?,
    val itemValue: Double?,
    val displayItemValue: String?,
    val category: AuctionCategory,
    val images: List<RemoteResource>,
    val transactionalDetails: TransactionalDetails,
    val messaging: Messaging,
    val searchTags: List<String>,
    val icon: Icon = Icon.TAG,
    val isFollowing: Boolean = false,
    val watchers: Int = 0
) : Mergeable, Filterable, FuzzySearchable, Parcelable {

    /**
     * The display icon for the item. TAG is both the constructor default and the fallback for
     * unrecognised JSON values.
     */
    enum class Icon {
        TAG, SHIRT, GIFT, STORE, STAR;

        companion object {
            /**
             * Matches the icon string exactly and case-sensitively. For example, "icon-star-full"
             * gives STAR, while "icon-star" or an empty string gives TAG.
             */
            fun from(icon: String): Icon = when (icon) {
                "icon-shirt" -> SHIRT
                "icon-gift" -> GIFT
                "icon-store" -> STORE
                "icon-star-full" -> STAR
                else -> TAG
            }
        }
    }

    /**
     * Parcels by hand as a single string, so createFromParcel must read exactly one string back.
     */
    data class Messaging(val soldOut: String) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(soldOut)
        }

        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<Messaging> {
                override fun createFromParcel(dest: Parcel): Messaging {
                    // The non-null assertion throws if the parcel holds a null string here.
                    // writeToParcel cannot write one, because soldOut is non-null.
                    return Messaging(soldOut = dest.readString()!!)
                }

                override fun newArray(size: Int): Array<Messaging?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Category rules can veto first. After that, only auction-style details can still disable
     * actions, and only once the item is purchased; every other transaction kind stays enabled.
     */
    val areActionsEnabled: Boolean get() {
        // category-based checks
        if (!category.areActionsEnabled) return false

        // transaction-based checks
        val auctionTransaction = transactionalDetails.asAuction()
        // For example, an enabled category with auction details marked purchased yields false,
        // while the same category with purchase details yields true.
        if (auctionTransaction != null) {
            return !auctionTransaction.purchased
        }
        // fall-through: other types of transactions
        return true
    }

    /**
     * Builds a key that tells purchases of the same item apart by attribute. Only Purchase details
     * that have attributes, at least one purchase and a non-null attribute on the first purchase
     * get a compound key; every other case falls back to the bare id.
     */
    fun getPurchaseUniqueId(): String {
        val transactionDetails = this.transactionalDetails
        if (transactionDetails !is TransactionalDetails.Purchase) {
            return this.id.toString()
        }
        if (!transactionDetails.hasAttributes) {
            return this.id.toString()
        }
        if (transactionDetails.purchases.isEmpty()) {
            return this.id.toString()
        }
        val attribute = transactionDetails.purchases.first().attribute
            ?: return this.id.toString()

        // For an item with id 42 whose first purchase has attribute "Large", the result is "42 -
        // Large".
        return "$id - $attribute"
    }

    /**
     * Fuzzy search checks item fields for fuzzy matches (like [title]).
     * @param search The text to search for
     * @return True if this item matches the search term
     */
    override fun matchesTerm(search: String): Boolean {
        // Blank input, including whitespace only, matches every item, so an empty search box
        // filters nothing.
        if (search.isBlank()) {
            return true
        }
        // The item number is matched as text, so a search for "12" matches item 12 and also items
        // 112 and 120.
        return title.contains(search, ignoreCase = true) ||
                itemNumber.toString().contains(search, ignoreCase = true)
    }

    /**
     * A filter without a response matches every item; a response of the wrong kind or an unknown tag matches none.
     */
    override fun matchesFilter(filter: FilterItem): Boolean {
        val response = filter.response ?: return true

        // Each tag reads the response through the accessor for the kind it expects. If the
        // response is another kind, the accessor's null makes the == true comparison false, so the
        // item is excluded.
        return when (filter.tag) {
            "SEARCH_TAGS" ->
                response.asMultiMenu()?.containsAnyStrings(this.searchTags) == true
            "CATEGORY" ->
                response.asMultiMenu()?.contains(category) == true
            "ITEM_TYPE" ->
                response.asMultiMenu()?.contains(category.type) == true

            "RESERVE" ->
                response.asSingleMenu()?.let { checkReserveState(it) } == true

            "NO_RESERVE" ->
                response.asCheckbox()?.let { isNoReserve(it) } == true
            "NO_BIDS" ->
                response.asCheckbox()?.let { isNoBids(it) } == true
            "AVAILABLE" ->
                response.asCheckbox()?.let { isAvailable(it) } == true

            "WINNING_ITEMS" ->
                response.asCheckbox()?.let { isWinning(it) } == true
            "LOSING_ITEMS" ->
                response.asCheckbox()?.let { isLosing(it) } == true
            "WATCHLIST_ITEMS" ->
                response.asCheckbox()?.let { isWatchlisting(it) } == true

            "PRICE_RANGE" ->
                response.asRange()?.let { inPriceRange(it) } == true
            // an unchecked checkbox places no restriction, like the other checkbox filters
            "ENDING_SOON" ->
                response.asCheckbox()?.let { !it.checked || category.endingSoon } == true
            else -> false
        }
    }

    /**
     * Only auction details carry a reserve. Any other transaction type, and any choice that is not
     * a ReserveState, fails the filter.
     */
    private fun checkReserveState(response: FilterResponse.SingleMenuResponse): Boolean {
        if (transactionalDetails !is TransactionalDetails.Auction) {
            return false
        }
        return when(response.choice as? ReserveState ?: return false) {
            ReserveState.HAS_RESERVE -> transactionalDetails.reserve != null
            ReserveState.NO_RESERVE -> transactionalDetails.reserve == null
        }
    }

    /**
     * An unchecked box places no restriction. A checked box keeps only auction items whose bid
     * count is zero, so items with any other transaction type drop out.
     */
    private fun isNoBids(response: FilterResponse.CheckboxResponse): Boolean {
        return if (!response.checked) {
            true
        } else if (transactionalDetails !is TransactionalDetails.Auction) {
            false
        } else transactionalDetails.bidCount == 0
    }

    /**
     * Follows the same pattern as isNoBids, but keeps auction items whose reserve is null.
     */
    private fun isNoReserve(response: FilterResponse.CheckboxResponse): Boolean {
        return if (!response.checked) {
            true
        } else if (transactionalDetails !is TransactionalDetails.Auction) {
            false
        } else transactionalDetails.reserve == null
    }

    /**
     * When the box is checked, extra must be a Long, and it is compared with the winning bidder's
     * id. An auction with no winning bidder never counts as winning.
     */
    private fun isWinning(response: FilterResponse.CheckboxResponse): Boolean {
        return if (!response.checked) {
            true
        } else if (transactionalDetails !is TransactionalDetails.Auction) {
            return false
        } else
            if (response.extra !is Long) {
                return false
            } else {
                // For example, extra 7 with winning bidder 7 gives true, while winning bidder 9 or
                // no winning bidder gives false.
                transactionalDetails.winningBidder?.id == response.extra
            }
    }

    /**
     * Mirrors isWinning for auction items with a Long extra. An auction with no winning bidder
     * counts as losing, because null differs from any Long.
     */
    private fun isLosing(response: FilterResponse.CheckboxResponse): Boolean {
        return if (!response.checked) {
            true
        } else if (transactionalDetails !is TransactionalDetails.Auction) {
            false
        } else if (response.extra !is Long) {
            return false
        } else {
            transactionalDetails.winningBidder?.id != response.extra
        }
    }

    /**
     * A checked box requires auction details and a Long extra before the follow flag decides. The
     * extra's value itself is never compared.
     */
    private fun isWatchlisting(response: FilterResponse.CheckboxResponse): Boolean {
        return if (!response.checked) {
            true
        } else if (transactionalDetails !is TransactionalDetails.Auction) {
            false
        } else if (response.extra !is Long) {
            return false
        } else {
            // a checked watchlist filter matches only followed items
            isFollowing
        }
    }

    /**
     * Auction items are ranged by their current price, and Purchase and FundANeed items by their
     * price. Any other transaction type falls outside every range.
     */
    private fun inPriceRange(range: FilterResponse.RangeResponse): Boolean = when (transactionalDetails) {
        is TransactionalDetails.Auction -> range.contains(transactionalDetails.currentPrice)
        is TransactionalDetails.Purchase -> range.contains(transactionalDetails.price)
        is TransactionalDetails.FundANeed -> range.contains(transactionalDetails.price)
        else -> false
    }

    /**
     * An unchecked box matches everything. A checked box keeps auctions not yet purchased,
     * purchases with remaining quantity and all FundANeed items.
     */
    private fun isAvailable(response: FilterResponse.CheckboxResponse): Boolean {
        return when {
            !response.checked -> true
            else -> when (transactionalDetails) {
                is TransactionalDetails.Auction -> !transactionalDetails.purchased
                is TransactionalDetails.Purchase -> {
                    // The elvis binds tighter than the comparison. A null quantity therefore
                    // becomes 99 and counts as available, while 0 or a negative quantity does not.
                    transactionalDetails.actualQuantityAvailable ?: 99 > 0
                }
                is TransactionalDetails.FundANeed -> true
                else -> false
            }
        }
    }

    // region Mergeable

    override fun canMergeWith(other: Mergeable): Boolean = when (other) {
        // Identity for merging is the id alone, so two snapshots of the same item with different
        // prices or bids can still merge.
        !is AuctionItem -> false
        else -> this.id == other.id
    }

    // endregion

    val total: Double
        get() = when (transactionalDetails) {
            is TransactionalDetails.Auction -> transactionalDetails.currentPrice
            is TransactionalDetails.Purchase -> transactionalDetails.purchases.sumOf {
                // Cancelled purchases add nothing. For purchases of 10.0 and 25.0 where the second
                // is cancelled, total is 10.0.
                if (it.type != PurchaseType.CANCELLED) it.amount else 0.0
            }
            is TransactionalDetails.FundANeed -> transactionalDetails.donations.sumOf {
                // Cancelled donations are skipped the same way when donated amounts are summed.
                if (it.type != FundANeedDonationType.CANCELLED) it.amount
                else 0.0
            }
            else -> 0.0
        }

    /**
     * Gives the current bid for auctions, the price for Purchase and FundANeed items, and zero for
     * any other transaction type.
     */
    val price: Double
        get() = when (transactionalDetails) {
            is TransactionalDetails.Auction -> transactionalDetails.currentPrice
            is TransactionalDetails.Purchase -> transactionalDetails.price
            is TransactionalDetails.FundANeed -> transactionalDetails.price
            else -> 0.0
        }

    /**
     * Counts bids for auctions, quantity sold for purchases and donated units for FundANeed items.
     */
    val actionCount: Int
        get() = when {
            transactionalDetails is TransactionalDetails.Auction ->
                transactionalDetails.bidCount

            transactionalDetails is TransactionalDetails.Purchase ->
                transactionalDetails.quantitySold

            // The price check guards the division below, so a FundANeed item priced at 0.0 reports
            // 0. With 150.0 donated at a price of 50.0, NoGoal and Amount goals give 3 after
            // qgivRound. Quantity goals return their donated count as it is.
            transactionalDetails is TransactionalDetails.FundANeed && transactionalDetails.price != 0.0 ->
                // amount-based goals are converted to a count of units at the item's price
                when (transactionalDetails.goal) {
                    is FundANeedGoal.NoGoal ->
                        (transactionalDetails.goal.donated / transactionalDetails.price).qgivRound().toInt()
                    is FundANeedGoal.Amount ->
                        (transactionalDetails.goal.donated / transactionalDetails.price).qgivRound().toInt()
                    is FundANeedGoal.Quantity ->
                        transactionalDetails.goal.donated
                }

            else -> 0
        }

    /**
     * An auction counts as one unit once it has a purchase, and purchases sum their non-cancelled
     * quantities. FundANeed counts every donation entry, cancelled ones included.
     */
    val totalQuantityPurchased: Int
        get() = when (transactionalDetails) {
            is TransactionalDetails.Auction -> if (transactionalDetails.purchase != null) 1 else 0
            is TransactionalDetails.Purchase -> transactionalDetails.purchases.sumOf {
                // filter out cancelled purchases
                if (it.type != PurchaseType.CANCELLED) it.quantity
                else 0
            }
            is TransactionalDetails.FundANeed -> transactionalDetails.donations.size
            else -> 0
        }

    /**
     * Holds the JSON field names that from() reads. soldOutMessage fills messaging, and tags fills
     * searchTags.
     */
    private enum class Keys(override val value: String) : JsonKey {
        ID("id"),
        TITLE("title"),
        DESCRIPTION("description"),
        ITEM_NUMBER("itemNumber"),
        ITEM_STATUS("itemStatus"),
        ITEM_DONOR("itemDonor"),
        ITEM_VALUE("itemValue"),
        DISPLAY_ITEM_VALUE("displayItemValue"),
        MESSAGING_SOLD_OUT("soldOutMessage"),
        CATEGORY_LINK("category"),
        IMAGES("images"),
        TAGS("tags"),
        TRANSACTION_DETAILS("transactionDetails"),
        ICON("icon"),
        WATCHERS("watchers")
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuctionItem> {
            // Reads fields in the exact order writeToParcel writes them. A change to one side must
            // be made on the other, or every later field is read from the wrong position.
            override fun createFromParcel(parcel: Parcel): AuctionItem {
                val id = parcel.readLong()
                val title = parcel.readString()!!
                val description = parcel.readString()!!
                val itemNumber = parcel.readInt()
                val itemStatus = parcelableCreator<AuctionItemStatus>().createFromParcel(parcel)
                val itemDonor = parcel.readString()
                // An int flag precedes itemValue: 0 means null and no double follows, and any
                // other value means a double comes next.
                val itemValue: Double? = if (parcel.readInt() == 0) null else parcel.readDouble()
                val displayItemValue = parcel.readString()
                val category = AuctionCategory.CREATOR.createFromParcel(parcel)
                // The image count is written before the images, so the list is rebuilt with
                // exactly that many reads.
                val imageCount = parcel.readInt()
                val images = ArrayList<RemoteResource>(imageCount)
                for (i in 0 until imageCount) {
                    images.add(parcelableCreator<RemoteResource>().createFromParcel(parcel))
                }
                // Reads the transactional details with TransactionalDetailsParceler, the same
                // helper that writeToParcel uses.
                val transactionalDetails = TransactionalDetailsParceler.create(parcel)
                val messaging = Messaging.CREATOR.createFromParcel(parcel)
                val searchTags: List<String> = parcel.createStringArrayList()!!
                // The icon is stored by enum name, and valueOf throws if the stored name matches
                // no entry.
                val icon = Icon.valueOf(parcel.readString()!!)
                // Booleans are stored as ints, and any nonzero value means true.
                val isFollowing = parcel.readInt() != 0
                val watchers = parcel.readInt()
                return AuctionItem(
                    id, title, description, itemNumber, itemStatus, itemDonor, itemValue, displayItemValue,
                    category, images, transactionalDetails, messaging, searchTags, icon, isFollowing, watchers
                )
            }

            override fun newArray(size: Int): Array<AuctionItem?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The category is read before the transaction details, because its type is passed to
         * TransactionalDetails.from along with the transactionDetails object.
         */
        @Throws(JSONException::class)
        fun from(json: JSONObject): AuctionItem {
            val id: Long = json.getSafeLong(Keys.ID)

            val title: String = json.getSafeString(Keys.TITLE)
            val description: String = json.getSafeString(Keys.DESCRIPTION)
            val itemNumber: Int = json.getSafeInt(Keys.ITEM_NUMBER)
            // Status codes outside the known set become INACTIVE through AuctionItemStatus.from.
            val itemStatus: AuctionItemStatus =
                AuctionItemStatus.from(json.getSafeInt(Keys.ITEM_STATUS))
            val itemDonor: String? = json.getNullableString(Keys.ITEM_DONOR)
            val itemValue: Double? = json.getNullableDouble(Keys.ITEM_VALUE)
            val displayItemValue: String? = json.getNullableString(Keys.DISPLAY_ITEM_VALUE)
            val messaging = Messaging(soldOut = json.getSafeString(Keys.MESSAGING_SOLD_OUT))
            val category = AuctionCategory.from(json.getSafeJsonObject(Keys.CATEGORY_LINK))
            // Image entries that are not plain strings are skipped. Each string becomes an IMAGE
            // resource with that URL.
            val images: List<RemoteResource> = mutableListOf<RemoteResource>().apply {
                val array = json.getSafeJsonArray(Keys.IMAGES)
                for (i in 0 until array.length()) {
                    val item = array[i]
                    if (item is String) {
                        val resource =
                            RemoteResource(type = RemoteResourceType.IMAGE, url = item)
                        this.add(resource)
                    }
                }
            }
            // Tags keep only string entries, in array order.
            val tags: List<String> = mutableListOf<String>().apply {
                val array = json.getSafeJsonArray(Keys.TAGS)
                for (i in 0 until array.length()) {
                    val item = array[i]

                    if (item is String) {
                        this.add(item)
                    }
                }
            }
            val icon: Icon = Icon.from(json.getSafeString(Keys.ICON))
            val watchers: Int = json.getSafeInt(key = Keys.WATCHERS)
            val transactionalDetails: TransactionalDetails = TransactionalDetails.from(
                json = json.getSafeJsonObject(Keys.TRANSACTION_DETAILS),
                type = category.type
            )

            // The JSON supplies no follow state, so every parsed item starts with isFollowing
            // false.
            return AuctionItem(
                id = id,
                title = title,
                description = description,
                itemNumber = itemNumber,
                itemStatus = itemStatus,
                itemDonor = itemDonor,
                itemValue = itemValue,
                displayItemValue = displayItemValue,
                category = category,
                images = images,
                transactionalDetails = transactionalDetails,
                messaging = messaging,
                searchTags = tags,
                icon = icon,
                isFollowing = false,
                watchers = watchers
            )
        }

        /**
         * Builds a sample active item with the default auction category and auction details.
         * defaultStore is the matching variant with purchase details.
         */
        fun default() = AuctionItem(
            id = 1,
            title = "Test Item",
            description = "Test Description",
            itemNumber = 1,
            itemStatus = AuctionItemStatus.ACTIVE,
            itemDonor = null,
            itemValue = null,
            displayItemValue = null,
            category = AuctionCategory.default(),
            images = listOf(),
            transactionalDetails = TransactionalDetails.Auction.default(),
            messaging = Messaging(soldOut = "Sold Out"),
            searchTags = listOf()
        )

        fun defaultStore() = AuctionItem(
            id = 1,
            title = "Test Item",
            description = "Test Description",
            itemNumber = 1,
            itemStatus = AuctionItemStatus.ACTIVE,
            itemDonor = null,
            itemValue = null,
            displayItemValue = null,
            category = AuctionCategory.defaultStore(),
            images = listOf(),
            transactionalDetails = TransactionalDetails.Purchase.default(),
            messaging = Messaging(soldOut = "Sold Out"),
            searchTags = listOf()
        )
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeInt(itemNumber)
        itemStatus.writeToParcel(dest, flags)
        dest.writeString(itemDonor)

        // The local copy lets the compiler smart-cast the nullable property to Double for
        // writeDouble.
        val itemValue = itemValue
        if (itemValue != null) {
            dest.writeInt(1)
            dest.writeDouble(itemValue)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(displayItemValue)
        category.writeToParcel(dest, flags)

        dest.writeInt(images.size)
        images.forEach { it.writeToParcel(dest, flags) }

        // The with block brings the parceler's write extension into scope for the details object.
        with(TransactionalDetailsParceler) { transactionalDetails.write(dest, flags) }
        messaging.writeToParcel(dest, flags)

        dest.writeStringList(searchTags)
        dest.writeString(icon.name)
        dest.writeInt(if (isFollowing) 1 else 0)
        dest.writeInt(watchers)
    }
}

/**
 * Returns a copy in which purchases or donations are limited to those linked to the given
 * attendee; auction details and the rest of the item stay as they are. For example, purchases by
 * attendees 3, 5 and 3 filtered for attendee 3 keep the two entries of attendee 3, so total
 * computed on the copy covers only that attendee.
 */
fun AuctionItem.filteredForAttendee(attendeeId: Long): AuctionItem {
    val filteredDetails = when (val details = transactionalDetails) {
        is TransactionalDetails.Purchase -> details.copy(purchases = details.purchases.filter { it.attendeeLink.id == attendeeId })
        is TransactionalDetails.FundANeed -> details.copy(donations = details.donations.filter { it.attendeeLink.id == attendeeId })
        else -> transactionalDetails
    }

    return copy(transactionalDetails = filteredDetails)
}
