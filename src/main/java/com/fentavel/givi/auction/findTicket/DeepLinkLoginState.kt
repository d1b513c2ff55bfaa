/*
 * Holds login form state for a deep-link entry: username, password and event id, with canContinue
 * observed by Compose.
 */
package com.fentavel.givi.auction.findTicket

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.fentavel.givi.auction.ui.components.PasswordState

class DeepLinkLoginState {

    var eventId: Long = 0
        private set

    var username: String by mutableStateOf("")
        private set

    var canContinue: Boolean by mutableStateOf(false)
        private set

    val passwordState: PasswordState = PasswordState()

    fun updateUsername(username: String) {
        this.username = username
    }

    fun updateEventId(id: Long) {
        eventId = id
    }

    /**
     * canContinue is checked on the raw argument: a 7-character password leaves it false, an
     * 8-character one makes it true.
     */
    fun updatePassword(password: String) {
        passwordState.updatePassword(password)
        // Login only needs a minimum length, not a strong password
        canContinue = password.length >= 8
    }

}
