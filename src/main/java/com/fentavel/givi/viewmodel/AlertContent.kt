package com.fentavel.givi.viewmodel

/**
 * A class containing all the information needed to present an alert.
 */
data class AlertContent(
    val title: String = "",
    val message: String = "",
    val positiveButton: String = "",
    val positiveAction: (() -> Unit)? = null,
    val neutralButton: String? = null,
    val neutralAction: (() -> Unit)? = null
)
