package com.fentavel.givi.viewmodel

import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.requestResponse.auction.PackageQuantity
import com.fentavel.givi.repository.requestResponse.auction.PromoDiscountRequest

/**
 * Sends the applied promo codes and the selected package quantities
 * to the backend as a promo code discount request for the registration form.
 *
 */
internal suspend fun AuctionRegistrationViewModel.checkPromoDiscounts() {
    startLoading()

    val promoCodes = appliedPromoCodesFlow.value

    // Every package is sent with a quantity of at least one
    val packages = packagesFlow.value.map {
        // Missing, zero or negative selections all become 1; a selection of 3 stays 3.
        PackageQuantity(it.id, (packageSelections.value[it.id] ?: 1).coerceAtLeast(1))
    }

    val discountRequest = PromoDiscountRequest(form, promoCodes, packages)

    (repository.getPromoDiscounts(discountRequest) as? RESTResponse.Success)
        ?.data
        ?.let { updatePromoDiscounts(it.discounts) }

    // A non-success response leaves the current discounts as they were, and loading still ends.
    stopLoading()
}
