package com.fentavel.givi.otp.auction.findTicket

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Code entry state
 *
 * @property destination The contact option that was used to send the ticket from the remote endpoint
 */
class CodeEntryState(val eventName: String?, val destination: String) {
    /**
     * Held in Compose state so reading composables recompose on change; outside code writes it
     * only through updateCode.
     */
    var code by mutableStateOf("")
        private set

    fun updateCode(code: String) {
        this.code = code
    }
}
