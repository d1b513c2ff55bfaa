/*
 * Holds the UI state for choosing a password before bidding: the password, a pending ticket
 * status, the auction id and whether the user may continue. ticketStatus and canContinue are
 * mutableStateOf-backed so Compose recomposes on change, while auctionId is a plain field that
 * does not.
 */
package com.fentavel.givi.auction.findTicket

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.fentavel.givi.auction.ui.components.AlertState
import com.fentavel.givi.auction.ui.components.PasswordState
import com.fentavel.givi.repository.requestResponse.auction.TicketStatus

class CreatePasswordState(
    val alertState: AlertState,
    val passwordState: PasswordState = PasswordState(),
) {

    var auctionId: Long = 0
        private set

    var ticketStatus: TicketStatus.Pending? by mutableStateOf(null)
        private set

    var canContinue: Boolean by mutableStateOf(false)
        private set

    fun updateTicketStatus(status: TicketStatus.Pending) {
        ticketStatus = status
    }

    fun updateCanContinue(ready: Boolean) {
        canContinue = ready
    }

    fun updateAuctionId(auctionId: Long) {
        this.auctionId = auctionId
    }

    /**
     * Every edit recomputes canContinue from the strength check, so it stays true only while the
     * current password is strong.
     */
    fun updatePassword(password: String) {
        passwordState.updatePassword(password)
        updateCanContinue(passwordState.password.isStrong)
    }

}
