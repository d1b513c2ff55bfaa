/*
 * Loading callback for the promo-code sheet. It calls startLoading on the view model for true and
 * stopLoading for false.
 */
package com.fentavel.givi.auction

import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

internal class PromoLoadingHandler(
    private val viewModel: AuctionRegistrationViewModel,
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        with(viewModel) {
            if (it) startLoading() else stopLoading()
        }
    }
}
