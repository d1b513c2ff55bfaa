/*
 * Converts the app's legacy auction models into the core library's models and publishes the
 * results to observers through LiveData. The legacy models covered are categories, items, ticket
 * holders and auction fee settings. AuctionDataBridge keeps five private MutableLiveData fields,
 * each exposed read-only. Its update methods filter or map their input and then post it with
 * postValue, so callers may run on any thread. An item becomes a core item only when its category
 * is found in the supplied list, and that category's type decides which transactional details are
 * built. Gift assist settings are derived from an Auction's fee coverage fields.
 */
package com.fentavel.givi.auction.auctionMain.bridge

import androidx.collection.LongSparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fentavel.androidcore.func.extensions.toList
import com.fentavel.androidcore.model.auction_item.AuctionItem as CoreItem
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.category.AuctionCategoryVisibility
import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails
import com.fentavel.givi.model.AuctionItem as LegacyItem
import com.fentavel.givi.model.ItemCategory
import com.fentavel.androidcore.func.extensions.nullIfBlank
import com.fentavel.androidcore.model.attendee.AttendeeStatus
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.attendee.auction.BidderStatus
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.AuctionItemPurchaseAttribute
import com.fentavel.androidcore.model.auction_item.AuctionItemStatus
import com.fentavel.androidcore.model.auction_item.Bid
import com.fentavel.androidcore.model.auction_item.BidType
import com.fentavel.androidcore.model.auction_item.FundANeedDonation
import com.fentavel.androidcore.model.auction_item.FundANeedDonationType
import com.fentavel.androidcore.model.auction_item.FundANeedGoal
import com.fentavel.androidcore.model.auction_item.Purchase
import com.fentavel.androidcore.model.auction_item.PurchaseType
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.contact.Name
import com.fentavel.androidcore.model.dates.DateRange
import com.fentavel.androidcore.model.discount.DiscountType
import com.fentavel.androidcore.model.payments.payment_methods.PaymentMethod
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.remote_resource.RemoteResource
import com.fentavel.androidcore.model.remote_resource.RemoteResourceType
import com.fentavel.givi.auction.registration.bridge.toCorePaymentMethod
import com.fentavel.givi.model.Auction
import com.fentavel.givi.model.TicketHolder
import com.fentavel.givi.singleton.AuctionHelper
import kotlin.math.floor

/**
 * Holds one LiveData stream per kind of data, and each post replaces the previous value. If
 * several posts happen before the main thread runs, observers see only the last one.
 */
class AuctionDataBridge {

    private val categoryLiveData = MutableLiveData<List<AuctionCategory>>()
    val categories: LiveData<List<AuctionCategory>> = categoryLiveData

    private val itemsLiveData = MutableLiveData<List<CoreItem>>()
    val items: LiveData<List<CoreItem>> = itemsLiveData

    private val tagsLiveData = MutableLiveData<List<String>>()
    val tags: LiveData<List<String>> = tagsLiveData

    private val giftAssistLiveData = MutableLiveData<GiftAssistDetails>()
    val giftAssistDetails: LiveData<GiftAssistDetails> = giftAssistLiveData

    private val checkoutMessageLiveData = MutableLiveData<String>()
    val checkoutMessage: LiveData<String> = checkoutMessageLiveData

    /**
     * Only PUBLIC categories are published, sorted ascending by weight. For example, weights 3, 1,
     * 2 come out as 1, 2, 3, and equal weights keep their input order because sortedBy is stable.
     */
    fun updateCategories(categories: List<AuctionCategory>) {
        categoryLiveData.postValue(
            categories
                .filter { it.visibility == AuctionCategoryVisibility.PUBLIC }
                .sortedBy { it.weight },
        )
    }

    /**
     * Keeps an item only if its category id is present in categoriesArray and that category is not
     * private. An item with an unknown category is dropped rather than kept.
     */
    fun cleanItems(
        itemsArray: LongSparseArray<LegacyItem>,
        categoriesArray: LongSparseArray<ItemCategory>,
    ): List<LegacyItem> = itemsArray.toList()
        .filter { item ->
            val category = categoriesArray[item.category] ?: return@filter false
            !category.isPrivate
        }

    fun updateItems(
        items: List<LegacyItem>,
        categories: List<AuctionCategory>,
    ) {
        // Each item is matched to its category by a linear search over the given list. Items whose
        // category id is not in that list are skipped, so the list passed in decides which items
        // are published.
        itemsLiveData.postValue(
            items.mapNotNull { item ->
                val category = categories.find { it.id == item.category }
                category?.let { item.toCoreItem(it) }
            },
        )
    }

    /**
     * Tags, gift assist details and the checkout message are posted unchanged, with no filtering.
     */
    fun updateTags(tags: List<String>) {
        tagsLiveData.postValue(tags)
    }

    fun updateGiftAssist(details: GiftAssistDetails) {
        giftAssistLiveData.postValue(details)
    }

    fun updateCheckoutMessage(message: String) {
        checkoutMessageLiveData.postValue(message)
    }
}

// ── Categories ──────────────────────────────────────────────────

fun ItemCategory.toCoreCategory() = AuctionCategory(
    id = id,
    name = name,
    dates = DateRange(start = startDate, end = endDate),
    biddingStartDate = prebiddingStartDate,
    type = AuctionCategoryType.from(type),
    visibility = if (isPrivate) AuctionCategoryVisibility.PRIVATE else AuctionCategoryVisibility.PUBLIC,
    checkout = isCheckoutOpen,
    weight = weight,
)

/**
 * Converts every entry of the sparse array, private categories included; filtering by visibility
 * is done by updateCategories.
 */
fun LongSparseArray<ItemCategory>.toCoreCategoryList() = this.toList().map { it.toCoreCategory() }

// ── Items ────────────────────────────────────────────────────────

// Treat 0 as "not set" for optional numerics.
private fun Double.nullIfZero(): Double? = takeIf { it != 0.0 }
private fun Int.nullIfZero(): Int? = takeIf { it != 0 }

/**
 * Which transactional details are built depends only on the category type passed in; any type
 * other than the three handled yields Invalid. The legacy display value goes to displayItemValue
 * and messaging is always empty.
 */
fun LegacyItem.toCoreItem(category: AuctionCategory) = AuctionItem(
    id = id,
    title = name,
    description = description,
    itemNumber = number.toInt(),
    itemStatus = AuctionItemStatus.from(status),
    itemDonor = submittedBy,
    itemValue = null,
    displayItemValue = itemValue,
    category = category,
    images = images.map { RemoteResource(type = RemoteResourceType.IMAGE, url = it) },
    transactionalDetails = when (category.type) {
        // A currentPrice of 0.0 falls back to cost, so a cost of 50 with a currentPrice of 0 gives
        // 50. A zero increment, buy-it-now price or reserve becomes null. The winning bidder link
        // carries only the bidder number, with an id of 0.
        AuctionCategoryType.AUCTION -> TransactionalDetails.Auction(
            currentPrice = if (currentPrice == 0.0) cost else currentPrice,
            bidIncrement = bidIncrement.nullIfZero(),
            buyItNowPrice = maxBid.nullIfZero(),
            reserve = reserve.nullIfZero(),
            bidHistory = bidHistory.map { oldBid ->
                Bid(
                    id = oldBid.id,
                    attendeeLink = AttendeeLink(id = oldBid.bidderId, bidderNumber = oldBid.bidder, bidderName = Name()),
                    amount = oldBid.amount,
                    timestamp = oldBid.timestamp,
                    type = if (oldBid.status == 1) {
                        // Status 1 keeps the bid active, as MAX or STANDARD depending on isMaxBid;
                        // every other status maps to CANCELLED.
                        if (oldBid.isMaxBid) BidType.MAX else BidType.STANDARD
                    } else BidType.CANCELLED,
                    0L,
                )
            },
            winningBidder = AttendeeLink(id = 0L, bidderNumber = winningBidder, bidderName = Name()),
            bidCount = bidCount,
            purchase = purchaseHistory.toList().firstOrNull()?.let {
                // Only the first entry of the purchase history is used. fulfilled is true only
                // when qtyFulfilled is exactly 1, and a transaction of 0 becomes null.
                TransactionalDetails.Auction.AuctionPurchase(
                    id = it.id,
                    timestamp = it.createdTime,
                    fulfilled = it.qtyFulfilled == 1,
                    transactionId = it.transaction.takeIf { transaction -> transaction != 0L },
                )
            },
            itemWinner = itemWinner,
        )
        // Unlimited items and options report a null available quantity, and a purchase limit of 0
        // becomes null. For each purchase, a blank option becomes a null attribute and a
        // transaction of 0 becomes null.
        AuctionCategoryType.PURCHASE -> TransactionalDetails.Purchase(
            price = cost,
            totalQuantityAvailable = if (isUnlimited) null else qty,
            quantityAvailablePerBidder = purchaseLimit.nullIfZero(),
            quantitySold = totalQuantitySold,
            attribute = attribute?.let { legacyAttr ->
                AuctionItemPurchaseAttribute(
                    name = legacyAttr.name,
                    options = legacyAttr.options.map { legacyOption ->
                        AuctionItemPurchaseAttribute.Option(
                            id = legacyOption.id,
                            name = legacyOption.name,
                            quantityAvailable = if (legacyOption.isUnlimited) null else legacyOption.qtyAvail,
                            quantitySold = legacyOption.qtySold,
                        )
                    }
                )
            },
            purchases = purchaseHistory.toList().map { old ->
                Purchase(
                    id = old.id,
                    attendeeLink = AttendeeLink(
                        id = old.bidderId,
                        bidderNumber = old.bidderNumber,
                        bidderName = Name(first = old.firstName, last = old.lastName),
                    ),
                    amount = old.amount,
                    timestamp = old.createdTime,
                    type = if (status == 1) PurchaseType.STANDARD else PurchaseType.CANCELLED,
                    quantity = old.qty,
                    attribute = old.option.nullIfBlank(),
                    fulfilled = old.qtyFulfilled,
                    transactionId = old.transaction.takeIf { it != 0L },
                )
            },
        )
        // The goal kind is picked in order: a positive qty gives a quantity goal, otherwise a
        // positive fundANeedGoal gives an amount goal, otherwise there is no goal. In the last two
        // cases, raised is the donated amount.
        AuctionCategoryType.FUND_A_NEED -> TransactionalDetails.FundANeed(
            price = cost,
            goal = when {
                // Donated units are raised divided by price, rounded down; for example, raised 80
                // at cost 25 gives floor(3.2) = 3 toward the qty goal.
                qty > 0 -> FundANeedGoal.Quantity(
                    goal = qty,
                    donated = floor(raised / cost).toInt(),
                )
                // Reached only when qty is 0 or negative; for example, qty 0, fundANeedGoal 1000
                // and raised 250 give an amount goal of 1000 with 250 donated.
                fundANeedGoal > 0 -> FundANeedGoal.Amount(
                    goal = fundANeedGoal,
                    donated = raised,
                )
                else -> FundANeedGoal.NoGoal(
                    donated = raised,
                )
            },
            donations = donationHistory.toList().map { old ->
                FundANeedDonation(
                    id = old.id,
                    attendeeLink = AttendeeLink(
                        id = old.bidderId,
                        bidderNumber = old.bidderNumber,
                        bidderName = Name(first = old.firstName, last = old.lastName),
                    ),
                    amount = old.amount,
                    timestamp = old.createdTime,
                    type = if (status == 1) FundANeedDonationType.STANDARD else FundANeedDonationType.CANCELLED,
                    transactionId = old.transaction.takeIf { it != 0L },
                )
            },
        )
        else -> TransactionalDetails.Invalid
    },
    messaging = AuctionItem.Messaging(""),
    searchTags = tags.toList(),
    icon = AuctionItem.Icon.from(icon),
    isFollowing = isFollowing,
    watchers = watchers,
)

// ── Attendees ────────────────────────────────────────────────

fun TicketHolder.toCoreAttendee(): Attendee {
    // The money totals come from the AuctionHelper singleton, not from this TicketHolder, so they
    // reflect whatever the helper currently holds when the conversion runs.
    val legacyAttendee = AuctionHelper.getInstance()

    return Attendee(
        id = bidderId,
        contact = Contact(
            name = Name(first = firstName, last = lastName),
            company = company,
            email = email,
            phoneNumber = phone,
        ),
        bidderNumber = bidderNumber,
        attendeeStatus = AttendeeStatus.from(attendeeStatus),
        bidderStatus = BidderStatus.from(bidderStatus),
        auctionId = formId,
        ticketId = ticket,
        null,
        transactionId = transaction,
        paymentMethod = when (offlineType) {
            // An offline type of 3 or 4 forces Cash or Check and ignores any stored payment
            // method. Otherwise the stored method is converted, which gives null when there is
            // none.
            3 -> PaymentMethod.Offline(PaymentMethodType.Cash)
            4 -> PaymentMethod.Offline(PaymentMethodType.Check)
            else -> paymentMethod?.toCorePaymentMethod()?.paymentMethod
        },
        packageName = packageName,
        totalGiftAssist = legacyAttendee.paidGiftAssist,
        totalPaid = legacyAttendee.totalPaid,
        totalBilled = legacyAttendee.totalBilled,
        totalPending = legacyAttendee.totalPending,
        totalSpent = legacyAttendee.totalSpent,
        customFields = null,
        eventTicket = RemoteResource(type = RemoteResourceType.AUCTION_TICKET, url = ""),
        null,
        tableSeating = null,
        payLaterNotes = null,
        notificationPreferences = notificationPreferences,
    )
}

// ── Gift Assist ──────────────────────────────────────────────

fun Auction.buildGiftAssist(): GiftAssistDetails {
    // A feeCoverageType of 1 uses the percentage, 2 uses the flat amount, and any other value
    // turns gift assist off. A null or blank feeCoverageText falls back to a default text
    // containing the %Fee% placeholder.
    return GiftAssistDetails(
        type = when (feeCoverageType) {
            1 -> DiscountType.Percentage(feeCoveragePercent)
            2 -> DiscountType.Amount(feeCoverageFlat)
            else -> DiscountType.Off
        },
        text = feeCoverageText.takeIf { !it.isNullOrBlank() } ?: "Add %Fee% to help cover fees",
    )
}
