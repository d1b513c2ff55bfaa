/*
 * A (Boolean) -> Unit validation callback that passes each result to
 * RegistrationState.setReadyToContinue.
 */
package com.fentavel.givi.auction

import com.fentavel.givi.auction.registration.state.RegistrationState

internal class ReadyToContinueSetter(
    private val state: RegistrationState
): (Boolean) -> Unit {
    override fun invoke(ready: Boolean) {
        state.setReadyToContinue(ready)
    }
}
