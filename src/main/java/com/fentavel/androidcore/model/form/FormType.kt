/*
 * Maps wire strings to form kinds, defaulting unknown ones to UNSUPPORTED; only QGIV and AUCTION
 * are supported and get their own display names.
 */
package com.fentavel.androidcore.model.form

enum class FormType (val value: String) {
    QGIV("qgiv"),
    BARNSTORM("political"),
    AGGREGATOR("fundraisingHub"),
    HOBNOB("peerToPeer"),
    AUCTION("auction"),
    UNSUPPORTED("unsupported");

    companion object {
        private val  types  = values().associateBy { it.value }
        val supportedTypes  = listOf(AUCTION, QGIV)

        /**
         * Lookup is exact and case-sensitive.
         */
        fun from(value: String) = types[value] ?: UNSUPPORTED
    }

    fun typeName() = when (this) {
        QGIV    -> "Qgiv Form"
        AUCTION -> "Auction"
        else    -> "Unsupported Type"
    }
}
