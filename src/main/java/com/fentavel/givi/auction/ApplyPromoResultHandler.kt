/*
 * Dismiss callback for the promo-code sheet: it hands the apply result to the view model, then
 * closes the bottom sheet.
 */
package com.fentavel.givi.auction

import com.fentavel.givi.auction.registration.reviewScreen.model.ApplyPromoResult
import com.fentavel.givi.auction.registration.state.RegistrationState
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

internal class ApplyPromoResultHandler(
    private val viewModel: AuctionRegistrationViewModel,
    private val state: RegistrationState,
) : (ApplyPromoResult) -> Unit {

    override fun invoke(it: ApplyPromoResult) {
        with(viewModel) {
            handleApplyPromoCodeResult(it)
        }

        // This runs after the result is handled, so the sheet closes whatever the result was.
        state.hideBottomSheet()
    }
}
