/*
 * Provides factory functions with default arguments that build auction categories, items and bids,
 * so callers override only the fields they need. Two model sets are covered: the core
 * AuctionCategory and AuctionItem types, built directly from constructor arguments, and the givi
 * ItemCategory, AuctionItem and Bid types, filled in through setters after construction. buildItem
 * takes the category the item belongs to and copies its id and type into the item. For category
 * type 1, buildItem also adds a bid from buildBid.
 */
package com.fentavel.givi.auction.auctionMain.utility

import com.fentavel.androidcore.func.extensions.toArrayList
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.AuctionItemStatus
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.androidcore.model.category.AuctionCategoryVisibility
import com.fentavel.androidcore.model.dates.DateRange
import com.fentavel.androidcore.model.remote_resource.RemoteResource
import com.fentavel.androidcore.model.remote_resource.RemoteResourceType
import com.fentavel.givi.model.Bid
import com.fentavel.givi.model.ItemCategory
import java.util.Date

/**
 * The arguments are passed to the AuctionCategory constructor by position, so the parameter order
 * here must match the constructor's order.
 */
fun buildCoreCategory(
    id: Long = 1,
    name: String = "Basic Category",
    dates: DateRange = DateRange(null, null),
    biddingStartDate: Date? = null,
    type: AuctionCategoryType = AuctionCategoryType.AUCTION,
    visibility: AuctionCategoryVisibility = AuctionCategoryVisibility.PUBLIC,
    checkout: Boolean = false,
    weight: Int = 1
): AuctionCategory {
    return AuctionCategory(
        id,
        name,
        dates,
        biddingStartDate,
        type,
        visibility,
        checkout,
        weight
    )
}

/**
 * Default expressions run on every call, so each item built without a category gets a new category
 * from buildCoreCategory. The arguments are passed by position, just as in buildCoreCategory.
 */
fun buildCoreItem(
    id: Long = 1,
    title: String = "Basic Item",
    description: String = "",
    itemNumber: Int = 1,
    itemStatus: AuctionItemStatus = AuctionItemStatus.ACTIVE,
    itemDonor: String? = null,
    itemValue: Double? = null,
    displayItemValue: String? = null,
    category: AuctionCategory = buildCoreCategory(),
    images: List<RemoteResource> = listOf(
        RemoteResource(RemoteResourceType.IMAGE, "https://picsum.photos/300")
    ),
    transactionalDetails: TransactionalDetails = TransactionalDetails.Auction(10.0, null, null, null, listOf(), null, 0, null, 0),
    messaging: AuctionItem.Messaging = AuctionItem.Messaging(""),
    searchTags: List<String> = listOf("Tag 1", "Tag 2"),
    icon: AuctionItem.Icon = AuctionItem.Icon.TAG,
    isFollowing: Boolean = false
): AuctionItem {
    return AuctionItem(
        id, title, description, itemNumber, itemStatus, itemDonor, itemValue, displayItemValue, category, images, transactionalDetails, messaging, searchTags, icon, isFollowing
    )
}

fun buildCategory(
    categoryType: Int = 1,
    identifier: Long = 1,
    categoryName: String = "Basic Category",
    endDate: Date = Date(Date().time + 5 * 60 * 60 * 1000)
): ItemCategory {
    val category = ItemCategory()
    category.id = identifier
    category.name = categoryName
    category.type = categoryType
    // Start is the moment of the call, and the default endDate is also computed per call: 5 * 60 *
    // 60 * 1000 = 18,000,000 ms, so by default the category spans five hours from now.
    category.setStartDate(Date())
    category.setEndDate(endDate)

    return category
}

fun buildItem(
    itemCategory: ItemCategory,
    identifier: Long = 1,
    imageCount: Int = 1,
    itemTags: List<String> = listOf("Tag 1", "Tag 2")
): com.fentavel.givi.model.AuctionItem {
    val item = com.fentavel.givi.model.AuctionItem()
    item.id = identifier
    // The item number reuses the identifier, so items built with ids 1, 2 and 3 are numbered 1, 2
    // and 3.
    item.number = identifier
    item.name = "Basic Item"
    // Only the category's id is stored, not the category object.
    item.category = itemCategory.id
    item.tags = itemTags.toArrayList<String>()
    item.categoryType = itemCategory.type
    // Adds imageCount copies of the same image URL; a count of 0 or below gives an empty range and
    // therefore an empty list.
    item.images = ArrayList<String>().apply {
        for (idx in 0 until imageCount) {
            add("https://picsum.photos/300")
        }
    }
    item.currentPrice = 10.00
    // Category type 1 gets a starting bid in its history
    if (itemCategory.type == 1) item.bidHistory = ArrayList(listOf(buildBid()))

    return item
}

/**
 * The bid amount of 10.00 equals the currentPrice that buildItem sets, and the timestamp is the
 * time of the call.
 */
fun buildBid(): Bid {
    val bid = Bid()
    bid.bidder = 1
    bid.amount = 10.00
    bid.setTimestamp(Date())

    return bid
}
