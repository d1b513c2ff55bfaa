/*
 * Maps server type strings to constants, and from falls back to STANDARD for unrecognized strings.
 */
package com.fentavel.androidcore.model.auction_item

enum class PurchaseType(val value: String) {
    STANDARD("standard"),
    CANCELLED("cancelled");

    companion object {
        private val types = PurchaseType.values().associateBy(PurchaseType::value)
        fun from(value: String) = types[value] ?: STANDARD
    }
}
