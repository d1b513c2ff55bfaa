/*
 * Maps transaction status codes from JSON to enum values that carry display labels.
 */
package com.fentavel.androidcore.model.transactions.transaction

private val types = TransactionStatus.values().associateBy(TransactionStatus::value)

enum class TransactionStatus(val value: String) {

    ACCEPTED("A"),
    OFFLINE("CR"),
    DECLINED("D"),
    TESTING("T"),
    ERROR("E"),
    PENDING("P"),
    INVALID("");

    fun getText() = when(this) {
        ACCEPTED -> "Accepted"
        OFFLINE -> "Offline"
        DECLINED -> "Declined"
        TESTING -> "Testing"
        ERROR -> "Error"
        PENDING -> "Pending"
        else -> "Invalid"
    }

    companion object {
        /**
         * Looks the code up in the types map built from every enum value, so "CR" gives OFFLINE.
         * Any code not in the map falls back to INVALID.
         */
        fun from(value: String) = types[value] ?: INVALID
    }
}
