/*
 * Holds one alert's text and button handlers as Compose state; showAlert fills every field and
 * then shows the alert, and hide only turns visibility off, so composables reading these
 * properties recompose on each change.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class AlertState {
    var visibility by mutableStateOf(false)
        private set
    var title by mutableStateOf("")
        private set
    var message by mutableStateOf("")
        private set
    var positiveButton by mutableStateOf("")
        private set
    var neutralButton: String? by mutableStateOf<String?>(null)
        private set
    /**
     * Both handlers start out hiding the alert, so a button closes it unless a caller supplies
     * other behavior.
     */
    var onPositive: () -> Unit by mutableStateOf<() -> Unit>({ hide() })
        private set
    var onNeutral: () -> Unit by mutableStateOf<() -> Unit>({ hide() })

    fun hide() {
        visibility = false
    }

    /**
     * Each call overwrites every field, so omitted arguments revert to their defaults instead of
     * keeping the previous alert's values.
     */
    fun showAlert(
        title: String,
        message: String,
        positiveButton: String = "Ok",
        neutralButton: String? = null,
        onPositive: () -> Unit = { hide() },
        onNeutral: () -> Unit = { hide() },
    ) {
        this.title = title
        this.message = message
        this.positiveButton = positiveButton
        this.neutralButton = neutralButton
        this.onPositive = onPositive
        this.onNeutral = onNeutral
        // Set last: the fields above are Compose state too, so they already hold their new values
        // when this change triggers recomposition.
        this.visibility = true
    }
}
