/*
 * Turns integer attendee status codes into enum constants that can be used as filter options, and
 * gives each constant a readable label through toString and displayText.
 */
package com.fentavel.androidcore.model.attendee

import com.fentavel.androidcore.model.refine_options.FilterOption

enum class AttendeeStatus(val value: Int) : FilterOption {
    REGISTERED(0),
    CHECKED_IN(1),
    PAID(2),
    CHECKED_OUT(3);

    companion object {
        private val types = values().associateBy { it.value }
        /**
         * Any code with no matching constant, such as 7 or -1, falls back to REGISTERED instead of
         * failing.
         */
        fun from(value: Int): AttendeeStatus = types[value] ?: REGISTERED

        val ALL = listOf(
            REGISTERED,
            CHECKED_IN,
            PAID,
            CHECKED_OUT
        )
    }

    /**
     * Only another AttendeeStatus holding the same constant matches; every other FilterOption type
     * returns false.
     */
    override fun matches(other: FilterOption) = when (other) {
        is AttendeeStatus -> this == other
        else -> false
    }

    override fun toString() = when (this) {
        REGISTERED -> "Registered"
        CHECKED_IN -> "Checked In"
        PAID -> "Paid"
        CHECKED_OUT -> "Checked Out"
    }

    override fun displayText() = toString()
}
