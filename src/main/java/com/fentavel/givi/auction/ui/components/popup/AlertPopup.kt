/*
 * Shows an alert banner that slides in from above its slot, stays for a set time, then slides back
 * out. AlertPopupContainer runs a coroutine that calls show, waits, calls dismiss, then polls
 * until the transition settles. PopupAlert reads the same state, and its transition state drives
 * the slide.
 */
package com.fentavel.givi.auction.ui.components.popup

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.res.painterResource
import com.fentavel.givi.R

@Composable
fun PopupAlert(state: PopupState.Alert) {
    // An offset of -it is the banner's full height, so it enters and leaves from fully above its
    // slot.
    AnimatedVisibility(
        visibleState = state.transitionState,
        enter = slideInVertically(
            initialOffsetY = { -it }
        ),
        exit = slideOutVertically(
            targetOffsetY = { -it }
        )
    ) {
        PopupContent(
            state.message,
            contentColor = MaterialTheme.colors.onPrimary,
            backgroundColor = MaterialTheme.colors.primary,
            icon = alertPopupIcon
        )
    }
}

@Composable
fun AlertPopupContainer(
    message: AlertMessage,
    state: PopupState.Alert = rememberAlertState(),
    errorDuration: Long = 3000
) {
    // Keyed on the message, so a new AlertMessage, even with the same text but a new id, cancels
    // the current run and restarts it.
    LaunchedEffect(message) {
        with (state) {
            show(message)
            // errorDuration is in milliseconds, so the default keeps the alert visible for three
            // seconds.
            delay(errorDuration)
            dismiss()
            // Wait for the exit animation to finish
            do {
                delay(100)
            } while (!transitionState.isIdle)
        }
    }

    PopupAlert(state)
}

val alertPopupIcon: @Composable BoxScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.icon_alert_triangle_fill),
        contentDescription = null,
        tint = MaterialTheme.colors.onPrimary
    )
}
