/*
 * Maps the integer status codes 0, 1 and 5 to enum entries and treats every other code as
 * INACTIVE.
 */
package com.fentavel.androidcore.model.auction_item

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class AuctionItemStatus(val value: Int): Parcelable {
    DELETED(0),
    ACTIVE(1),
    INACTIVE(5);

    companion object {
        fun from(value: Int): AuctionItemStatus {
            return types[value] ?: INACTIVE
        }

        private val types = AuctionItemStatus.values().associateBy { it.value }
    }
}
