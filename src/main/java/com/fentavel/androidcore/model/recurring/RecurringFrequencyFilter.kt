package com.fentavel.androidcore.model.recurring

/**
 * Represents the recurring frequency filters of a form
 *
 * @param form the form ID of the filter object
 * @param oneTime the value is true if the form has one time modules
 * @param weekly true if the form has weekly modules
 * @param biWeekly true if the form has bi-weekly modules
 * @param monthly true if the form has monthly modules
 * @param quarterly true if the form has quarterly modules
 * @param semiAnnually true if the form has semi-annually modules
 * @param annually true if the form has annually modules
 */
data class RecurringFrequencyFilter(
    val form: Long,
    val oneTime: Boolean = false,
    val weekly: Boolean = false,
    val biWeekly: Boolean = false,
    val monthly: Boolean = false,
    val quarterly: Boolean = false,
    val semiAnnually: Boolean = false,
    val annually: Boolean = false,
)
