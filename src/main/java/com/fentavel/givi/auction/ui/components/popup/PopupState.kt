/*
 * Holds a popup's message and moves a shared MutableTransitionState's target to animate the popup
 * in or out. Each show call stores the new payload before setting the target to true, so the popup
 * shows the new content as it appears.
 */
package com.fentavel.givi.auction.ui.components.popup

import androidx.compose.animation.core.MutableTransitionState
import com.fentavel.androidcore.api.APIError
import com.fentavel.givi.viewmodel.ErrorMessage

sealed interface PopupState {
    val transitionState: MutableTransitionState<Boolean>

    class Error(
        override val transitionState: MutableTransitionState<Boolean>,
    ) : PopupState {
        private var error = ErrorMessage(0, APIError(""))
        val apiError get() = error.error

        fun displayError(error: ErrorMessage) {
            this.error = error
            transitionState.targetState = true
        }

        fun dismissError() {
            // Only the target changes, so the last error can still be read while the exit
            // animation runs.
            transitionState.targetState = false
        }
    }

    class Alert(
        override val transitionState: MutableTransitionState<Boolean>,
    ) : PopupState {
        private var alert = AlertMessage(0, "")
        val message get() = alert.message
        fun show(alert: AlertMessage) {
            this.alert = alert
            transitionState.targetState = true
        }
        fun dismiss() {
            transitionState.targetState = false
        }
    }
}
