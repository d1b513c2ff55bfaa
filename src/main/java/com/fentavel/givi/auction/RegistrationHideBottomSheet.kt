/*
 * Wraps the shared registration state's hideBottomSheet as a plain no-argument callback object.
 */
package com.fentavel.givi.auction

import com.fentavel.givi.auction.registration.state.RegistrationState

internal class RegistrationHideBottomSheet(
    private val state: RegistrationState,
) : () -> Unit {
    override fun invoke() {
        state.hideBottomSheet()
    }
}
