package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class AlertState {
    var visibility by mutableStateOf(false)
        private set
    var title = ""
        private set
    var message = ""
        private set
    var positiveButton = ""
        private set
    var neutralButton: String? = null
        private set
    var onPositive: () -> Unit = { hide() }
        private set
    var onNeutral: () -> Unit = { hide() }

    fun hide() {
        visibility = false
    }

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
        // A custom callback replaces the default hide(), so it must call hide() itself to close
        // the alert.
        this.onPositive = onPositive
        this.onNeutral = onNeutral
        // Set last: only visibility is Compose state, so the plain fields above must already hold
        // their new values when this change triggers recomposition.
        this.visibility = true
    }
}
