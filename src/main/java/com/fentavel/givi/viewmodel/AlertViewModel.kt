package com.fentavel.givi.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * A [GiviViewModel] responsible for creating and presenting an [AlertContent].
 */
class AlertViewModel: GiviViewModel() {

    /**
     * Holds the most recent content even after it has been shown. Only showAlertFlow decides
     * whether it is displayed.
     */
    private val alertFlow = MutableStateFlow(AlertContent())
    val alert = alertFlow.asStateFlow()

    private val showAlertFlow = MutableStateFlow(false)
    val showAlert = showAlertFlow.asStateFlow()

    /**
     * Whether or not an [AlertContent] should currently be presented to the user.
     *
     * @see showAlert
     *
     * @return The value of [showAlertFlow].
     */
    fun shouldShowAlert(): Boolean { return showAlertFlow.value }

    /**
     * Request an [AlertContent] to be shown. This will set the value of both [alertFlow] with the
     * provided [alert], and [showAlertFlow] with **true**.
     *
     * @param alert The [AlertContent] to be requested.
     */
    fun requestAlert(alert: AlertContent) {
        // Content is set before the flag so that a collector reacting to showAlert becoming true
        // reads the new alert, not the previous one.
        alertFlow.update { alert }
        showAlertFlow.update { true }
    }

    /**
     * Called upon presenting the [AlertContent]. This will set [showAlertFlow] to **false**.
     */
    fun alertShown() {
        // Only the flag is reset, so the same alert is not presented again.
        showAlertFlow.update { false }
    }
}
