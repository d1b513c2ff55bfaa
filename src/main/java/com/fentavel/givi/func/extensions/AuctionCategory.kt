/*
 * Maps an auction category's type to the drawable for its list row.
 */
package com.fentavel.givi.func.extensions

import androidx.annotation.DrawableRes
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.givi.R

val AuctionCategory.typeIcon: Int
    @DrawableRes get() {
        return when (type) {
            AuctionCategoryType.AUCTION -> R.drawable.icon_listview_auction_item
            // Any type other than the three named ones falls back to this same purchase icon.
            AuctionCategoryType.PURCHASE -> R.drawable.icon_listview_buy_item
            AuctionCategoryType.FUND_A_NEED -> R.drawable.icon_listview_donate_item
            else -> R.drawable.icon_listview_buy_item
        }
    }
