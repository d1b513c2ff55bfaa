/*
 * Lists category types with integer codes and display labels, usable as a filter option. from()
 * looks a code up in a table and falls back to UNKNOWN, so 7 gives UNKNOWN. matches() is true only
 * for the identical constant of this enum.
 */
package com.fentavel.androidcore.model.category

import com.fentavel.androidcore.model.refine_options.FilterOption

enum class AuctionCategoryType(val value: Int) : FilterOption {
    AUCTION(1),
    PURCHASE(2),
    FUND_A_NEED(3),
    UNKNOWN(0);

    companion object {
        private val types = mapOf(
            AUCTION.value to AUCTION,
            PURCHASE.value to PURCHASE,
            FUND_A_NEED.value to FUND_A_NEED,
            UNKNOWN.value to UNKNOWN
        )

        fun from(value: Int) = types[value] ?: UNKNOWN
    }

    override fun toString(): String {
        return when (this) {
            AUCTION -> { "Auction" }
            // PURCHASE is labelled "Store", not after its constant name.
            PURCHASE -> { "Store" }
            FUND_A_NEED -> { "Fund-a-Need" }
            UNKNOWN -> { "Unknown" }
        }
    }

    override fun displayText() = toString()

    override fun matches(other: FilterOption): Boolean {
        if (other !is AuctionCategoryType) return false
        return (this == other)
    }
}
