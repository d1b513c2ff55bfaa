/*
 * Maps each bid's wire string to its enum constant, falling back to STANDARD for any unrecognised
 * string.
 */
package com.fentavel.androidcore.model.auction_item

enum class BidType(val value: String) {
    STANDARD("standard"),
    MAX("max"),
    CANCELLED("cancelled");

    companion object {
        private val types = values().associateBy(BidType::value)

        fun from(value: String) : BidType = types[value] ?: STANDARD
    }
}
