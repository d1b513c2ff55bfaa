/*
 * Lists how often a recurring item repeats, from one time to annually.
 */
package com.fentavel.androidcore.model.recurring

enum class RecurringFrequency {
    ONE_TIME,
    WEEKLY,
    BI_WEEKLY,
    MONTHLY,
    QUARTERLY,
    SEMI_ANNUALLY,
    ANNUALLY
}
