/*
 * Builds the fixed categories and items that the mock repositories hand out. Each call creates new
 * lists, and the date ranges start at the moment of the call. Items point to their category by
 * position in a fresh mockCategories() list, so the order of the categories decides which category
 * each item belongs to.
 */
@file:JvmName("MockAuctionPreviewRepositoryKt")

package com.fentavel.givi.repository.mock

import com.fentavel.androidcore.func.extensions.now
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.androidcore.model.dates.DateRange
import java.util.Date

/**
 * Each range starts at Date() and ends at now() plus an offset in milliseconds, since Date(long)
 * takes milliseconds. With now() = t, Auction ends at t+300000 (5 min), Store at t+600000 (10 min)
 * and Fund-a-Need at t+86400000 (24 h). Start and end come from two separate clock reads.
 */
fun mockCategories(): List<AuctionCategory> = listOf(
    AuctionCategory.default().copy(
        id = 1,
        name = "Auction",
        dates = DateRange(Date(), Date(now() + 300000)),
        type = AuctionCategoryType.AUCTION
    ),
    AuctionCategory.default().copy(
        id = 2,
        name = "Store",
        dates = DateRange(Date(), Date(now() + 600000)),
        type = AuctionCategoryType.PURCHASE
    ),
    AuctionCategory.default().copy(
        id = 3,
        name = "Fund-a-Need",
        dates = DateRange(Date(), Date(now() + 86400000)),
        type = AuctionCategoryType.FUND_A_NEED
    ),
)

/**
 * The ids and itemNumbers both run 1–7. Items 1–3 take index 0 (Auction), items 4–5 take index 1
 * (Store) and items 6–7 take index 2 (Fund-a-Need). Each entry calls mockCategories() again, so
 * every item gets its own date range, computed at the time that entry is built.
 */
fun mockItems(): List<AuctionItem> = listOf(
    AuctionItem.default().copy(
        id = 1,
        title = "Auction Item 1",
        itemNumber = 1,
        description = "Some item description",
        category = mockCategories()[0]
    ),
    AuctionItem.default().copy(
        id = 2,
        title = "Auction Item 2",
        itemNumber = 2,
        description = "Some item description",
        category = mockCategories()[0]
    ),
    AuctionItem.default().copy(
        id = 3,
        title = "Auction Item 3",
        itemNumber = 3,
        description = "Some item description",
        category = mockCategories()[0]
    ),
    AuctionItem.default().copy(
        id = 4,
        title = "Store Item 1",
        itemNumber = 4,
        description = "Some item description",
        category = mockCategories()[1]
    ),
    AuctionItem.default().copy(
        id = 5,
        title = "Store Item 2",
        itemNumber = 5,
        description = "Some item description",
        category = mockCategories()[1]
    ),
    AuctionItem.default().copy(
        id = 6,
        title = "Donation Item 1",
        itemNumber = 6,
        description = "Some item description",
        category = mockCategories()[2]
    ),
    AuctionItem.default().copy(
        id = 7,
        title = "Donation Item 2",
        itemNumber = 7,
        description = "Some item description",
        category = mockCategories()[2]
    ),
)
