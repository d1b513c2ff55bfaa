/*
 * Reusable no-argument callback that closes the registration bottom sheet through
 * RegistrationState.
 */
package com.fentavel.givi.auction

import com.fentavel.givi.auction.registration.state.RegistrationState

internal class HideBottomSheetAction(
    private val state: RegistrationState,
) : () -> Unit {

    override fun invoke() {
        state.hideBottomSheet()
    }
}
