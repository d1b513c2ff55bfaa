/*
 * Records the form id on the view model, then refreshes its state from the returned auction.
 */
package com.fentavel.givi.viewmodel

import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsResponse

internal suspend fun AuctionRegistrationViewModel.applyRegistrationDetails(
    response: AuctionDetailsResponse,
    formId: Long
) {
    form = formId
    updateFromDetails(response.auction)
}
