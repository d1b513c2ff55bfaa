/*
 * Keeps popup states across recompositions and builds alert messages.
 */
package com.fentavel.givi.auction.ui.components.popup

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.util.UUID

@Composable
fun rememberErrorState(
    transitionState: MutableTransitionState<Boolean>
) = remember {
    // remember has no keys, so a different transitionState passed later is ignored.
    PopupState.Error(transitionState)
}

@Composable
fun rememberAlertState(
    state: MutableTransitionState<Boolean> = MutableTransitionState(false)
) = remember {
    PopupState.Alert(state)
}

/**
 * The upper 64 bits of a random UUID make two alerts with the same text differ.
 */
fun makeAlertMessage(message: String) = AlertMessage(
    UUID.randomUUID().mostSignificantBits,
    message
)
