package com.fentavel.givi.viewmodel

import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterItem.Companion.checkboxItem
import com.fentavel.androidcore.model.refine_options.FilterItem.Companion.multiMenuItem
import com.fentavel.androidcore.model.refine_options.FilterItem.Companion.rangeItem
import com.fentavel.androidcore.model.refine_options.FilterItem.Companion.singleMenuItem
import com.fentavel.androidcore.model.refine_options.FilterItem.Companion.sortByItem
import com.fentavel.androidcore.model.refine_options.FilterItem.Companion.stringMultiMenuItem
import com.fentavel.androidcore.model.refine_options.RangeData
import com.fentavel.androidcore.model.refine_options.RangeType
import com.fentavel.androidcore.model.refine_options.ReserveState
import com.fentavel.givi.R

/**
 * A new list and new filter items are built on every call, so each caller starts from these
 * defaults instead of sharing one instance.
 */
fun getDefaultAuctionFilters(): List<FilterItem> = listOf(
    sortByItem(
        R.array.auction_item_list_sort,
        0
    ),

    stringMultiMenuItem(
        "SEARCH_TAGS",
        R.string.filter_search_tags,
        R.string.filter_search_tags_subtitle,
        emptyList()
    ),

    rangeItem(
        "PRICE_RANGE",
        R.string.filter_price_range,
        R.string.filter_price_range_subtitle,
        RangeData(
            R.string.filter_range_price_min_max,
            R.string.filter_blank,
            R.string.filter_range_minimum_price,
            R.string.filter_range_maximum_price,
            RangeData.SubtitleText(
                R.string.filter_range_format_both_present,
                R.string.filter_range_format_left_present,
                R.string.filter_range_format_right_present
            ),
            RangeType.DOLLAR
        )
    ),

    multiMenuItem(
        "ITEM_TYPE",
        R.string.filter_item_type,
        R.string.filter_select,
        listOf(
            AuctionCategoryType.AUCTION,
            AuctionCategoryType.PURCHASE,
            AuctionCategoryType.FUND_A_NEED
        )
    ),

    singleMenuItem(
        "RESERVE",
        R.string.filter_reserves,
        R.string.filter_select,
        listOf(ReserveState.HAS_RESERVE, ReserveState.NO_RESERVE)
    ),

    checkboxItem("NO_BIDS", R.string.filter_no_bids)
)
