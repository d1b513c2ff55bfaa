/*
 * Shows errors one at a time as a banner that slides down from the top. The view-model overload
 * collects the error flow and passes it to the list overload. The list overload shows the first
 * error through the PopupState, hides it after errorDuration, and waits for the exit animation
 * before reporting it cleared. PopupError draws the state through AnimatedVisibility and
 * PopupContent.
 */
package com.fentavel.givi.auction.ui.components.popup

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.fentavel.givi.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.fentavel.givi.viewmodel.ErrorMessage
import com.fentavel.givi.viewmodel.GiviViewModel
import kotlinx.coroutines.delay

val errorPopupIcon: @Composable BoxScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.icon_alert_circle_fill),
        contentDescription = null,
        tint = MaterialTheme.colors.onError
    )
}

@Composable
fun ErrorPopupContainer(errors: List<ErrorMessage>, popupState: PopupState.Error = rememberErrorState(
    MutableTransitionState(false)
), errorDuration: Long = 3_000, onClear: (ErrorMessage) -> Unit = { }
) {
    if(errors.isNotEmpty()) {
        // Keyed on the list instance, so a new list gives its head element; if that equals the
        // previous message, the effect below keeps running instead of restarting.
        val message = remember(errors) { errors.first() }
        // A different head error cancels and restarts this sequence, and an empty list removes the
        // effect from composition, which cancels it.
        LaunchedEffect(message) {
            popupState.displayError(message)
            delay(errorDuration)
            popupState.dismissError()
            // Poll until the exit animation has finished.
            do {
                // With the default 3_000 ms, onClear fires about 3 s plus the exit animation plus
                // up to 100 ms after display.
                delay(100)
            } while (! popupState.transitionState.isIdle)
            // Update view model only after animation has been completed
            onClear(message)
        }
    }

    // Make sure to call for each errorPopupState to be rendered.
    PopupError(popupState)
}

/**
 * clearError is passed as onClear, so the view model drops an error only after its banner has
 * finished sliding away.
 */
@Composable
fun ErrorPopupContainer(
    giviViewModel: GiviViewModel,
    popupState: PopupState.Error = rememberErrorState(
        MutableTransitionState(false)
    ),
    errorDuration: Long = 3_000
) = ErrorPopupContainer(
    giviViewModel.errors.collectAsState().value,
    popupState,
    errorDuration,
    giviViewModel::clearError
)

@Composable
fun PopupError(
    errorPopupState: PopupState.Error,
) {

    // An offset of -it is the banner's full height, so it enters from just above its place and
    // leaves the same way.
    AnimatedVisibility(
        visibleState = errorPopupState.transitionState,
        enter = slideInVertically( initialOffsetY = { -it } ),
        exit = slideOutVertically( targetOffsetY = { -it } ),
    ) {

        PopupContent(
            errorPopupState.apiError.errorMessage,
            contentColor = MaterialTheme.colors.onError,
            backgroundColor = MaterialTheme.colors.error,
            icon = { Icon(Icons.Filled.Warning, contentDescription = null) }
        )

    }

}
