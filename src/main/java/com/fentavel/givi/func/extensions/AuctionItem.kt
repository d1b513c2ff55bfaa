/*
 * Maps an auction item's icon value to its default placeholder drawable.
 */
package com.fentavel.givi.func.extensions

import androidx.annotation.DrawableRes
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.AuctionItem.Icon
import com.fentavel.givi.R

val AuctionItem.iconResource: Int
    @DrawableRes get() {
        // This when has no else branch, so it must cover every Icon value, and a new Icon value
        // will not compile until it gets a branch here.
        return when (icon) {
            Icon.TAG -> R.drawable.img_default_tag
            Icon.SHIRT -> R.drawable.img_default_shirt
            Icon.STORE -> R.drawable.img_default_store
            Icon.STAR -> R.drawable.img_default_star
            Icon.GIFT -> R.drawable.img_default_gift
        }
    }
