/*
 * Alert dialog composables driven by an AlertState holder. rememberAlertState keeps one holder for
 * the life of the composition. Alert draws the state's title, message and confirm button, plus a
 * neutral text button when one is set. AlertControlled takes both button callbacks from the state
 * itself. Unless overridden, Alert's button callbacks fall back to onDismiss, which defaults to
 * state.hide().
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight

@Composable
fun rememberAlertState() = remember { AlertState() }

@Composable
fun AlertControlled(
    state: AlertState,
    onDismiss: () -> Unit = { state.hide() }
) = Alert(
    state = state,
    onDismiss = onDismiss,
    onNeutral = state.onNeutral,
    onPositive = state.onPositive,
)

@Composable
fun Alert(
    state: AlertState,
    onDismiss: () -> Unit = { state.hide() },
    onNeutral: () -> Unit = onDismiss,
    onPositive: () -> Unit = onDismiss,
) = AlertDialog(
    onDismissRequest = onDismiss,
    title = {
        Text(
            text = state.title,
            color = MaterialTheme.colors.onSurface,
            fontWeight = FontWeight.Bold
        )
    },
    text = {
        Text(text = state.message, color = MaterialTheme.colors.onSurface)
    },
    confirmButton = {
        Button(
            onClick = onPositive,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.colors.primary,
                contentColor = MaterialTheme.colors.onPrimary
            )
        ) {
            Text(text = state.positiveButton)
        }
    },
    dismissButton = {
        state.neutralButton?.let { neutralButton ->
            TextButton(
                onClick = onNeutral
            ) {
                // This is reached only when state.neutralButton is non-null. With null, the
                // dismiss slot shows nothing and only the confirm button appears.
                Text(text = neutralButton)
            }
        }
    }
)
