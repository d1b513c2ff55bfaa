package com.fentavel.givi.auction.ui.components

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/**
 *Handler for back button press(physical or virtual depending on the device)
 */
@Composable
fun BackPressHandler(
    dispatcher: OnBackPressedDispatcher? = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher,
    onBackPressed: () -> Unit,
) {
    // Safely update the current `onBack` lambda when a new one is provided
    val currentOnBackPressed by rememberUpdatedState(onBackPressed)

    // Remember in Composition a back callback that calls the `onBack` lambda
    val backCallback = remember {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Reads the latest lambda, so a recomposition with a new one needs no
                // re-registration.
                currentOnBackPressed()
            }
        }
    }

    // Remove callback from the dispatcher when leaving composition
    DisposableEffect(dispatcher) {
        // With a null dispatcher nothing is registered and back presses are not intercepted. A
        // callback added later takes priority over earlier ones.
        dispatcher?.addCallback(backCallback)
        onDispose {
            // Also runs when the dispatcher changes, so the callback leaves the old dispatcher
            // before joining the new one.
            backCallback.remove()
        }
    }
}
