@file:JvmName("MockAuctionPreviewRepositoryKt")

package com.fentavel.givi.repository.mock

import com.fentavel.androidcore.func.extensions.now
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.androidcore.model.dates.DateRange
import java.util.Date

/**
 * Each call starts every window at the current time, so two calls yield different dates.
 */
fun mockCategories(): List<AuctionCategory> = listOf(
    AuctionCategory.default().copy(
        id = 1,
        name = "Auction",
        valid = DateRange(Date(), Date(now() + 300000)),
        type = AuctionCategoryType.AUCTION
    ),
    AuctionCategory.default().copy(
        id = 2,
        name = "Store",
        valid = DateRange(Date(), Date(now() + 600000)),
        type = AuctionCategoryType.PURCHASE
    ),
    AuctionCategory.default().copy(
        id = 3,
        name = "Fund-a-Need",
        valid = DateRange(Date(), Date(now() + 86400000)),
        type = AuctionCategoryType.FUND_A_NEED
    ),
)

/**
 * Items pick categories by index: 0 Auction, 1 Store, 2 Fund-a-Need. Reordering mockCategories
 * changes every item's category. Each index calls mockCategories() again, so item category dates
 * can differ by milliseconds.
 */
fun mockItems(): List<AuctionItem> = listOf(
    AuctionItem.default().copy(
        id = 1,
        name = "Auction Item 1",
        itemNum = 1,
        description = "Some item description",
        category = mockCategories()[0]
    ),
    AuctionItem.default().copy(
        id = 2,
        name = "Auction Item 2",
        itemNum = 2,
        description = "Some item description",
        category = mockCategories()[0]
    ),
    AuctionItem.default().copy(
        id = 3,
        name = "Auction Item 3",
        itemNum = 3,
        description = "Some item description",
        category = mockCategories()[0]
    ),
    AuctionItem.default().copy(
        id = 4,
        name = "Store Item 1",
        itemNum = 4,
        description = "Some item description",
        category = mockCategories()[1]
    ),
    AuctionItem.default().copy(
        id = 5,
        name = "Store Item 2",
        itemNum = 5,
        description = "Some item description",
        category = mockCategories()[1]
    ),
    AuctionItem.default().copy(
        id = 6,
        name = "Donation Item 1",
        itemNum = 6,
        description = "Some item description",
        category = mockCategories()[2]
    ),
    AuctionItem.default().copy(
        id = 7,
        name = "Donation Item 2",
        itemNum = 7,
        description = "Some item description",
        category = mockCategories()[2]
    ),
)
