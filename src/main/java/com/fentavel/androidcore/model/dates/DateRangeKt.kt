package com.fentavel.androidcore.model.dates

/**
 * Returns null when both bounds are null; otherwise returns this same range.
 */
fun DateRange.nullIfEmpty(): DateRange? {
    return if (start == null && end == null) {
        null
    } else {
        this
    }
}
