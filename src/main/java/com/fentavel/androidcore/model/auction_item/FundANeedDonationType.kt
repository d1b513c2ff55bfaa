/*
 * Maps each donation's wire string to its enum constant, falling back to STANDARD for any
 * unrecognised string.
 */
package com.fentavel.androidcore.model.auction_item

enum class FundANeedDonationType(val value: String) {
    STANDARD("standard"),
    CANCELLED("cancelled");

    companion object {
        private val types = values().associateBy(FundANeedDonationType::value)

        fun from(value: String): FundANeedDonationType = types[value] ?: STANDARD
    }
}
