package com.fentavel.androidcore.model.dates

/**
 * Pairs a count with its unit word; toString joins them, e.g. "3 days".
 */
data class TimeDisplay(val largestUnit: Long, val unitText: String) {
    override fun toString(): String {
        return "$largestUnit $unitText"
    }
}
