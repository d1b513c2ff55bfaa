/*
 * Turns integer bidder status codes into enum constants that can be used as filter options, and
 * gives each constant a readable label for display.
 */
package com.fentavel.androidcore.model.attendee.auction

import com.fentavel.androidcore.model.refine_options.FilterOption

enum class BidderStatus(val value: Int) : FilterOption {
    INITIAL(0),
    ACTIVE(1),
    PAID(2),
    CHECKED_OUT(3),
    PAY_LATER(4),
    PENDING(5);

    companion object {
        private val types = values().associateBy { it.value }
        /**
         * Any code with no matching constant, such as 9, falls back to INITIAL instead of failing.
         */
        fun from(value: Int): BidderStatus = types[value] ?: INITIAL

        val ALL = listOf(
            INITIAL,
            ACTIVE,
            PAID,
            CHECKED_OUT,
            PAY_LATER,
            PENDING
        )
    }

    /**
     * Only another BidderStatus holding the same constant matches; every other FilterOption type,
     * including AttendeeStatus, returns false.
     */
    override fun matches(other: FilterOption) = when (other) {
        is BidderStatus -> this == other
        else -> false
    }

    override fun toString() = when (this) {
        INITIAL -> "Initial"
        ACTIVE -> "Active"
        PAID -> "Paid"
        CHECKED_OUT -> "Checked-Out"
        PAY_LATER -> "Pay Later"
        PENDING -> "Pending"
    }

    override fun displayText() = toString()
}
