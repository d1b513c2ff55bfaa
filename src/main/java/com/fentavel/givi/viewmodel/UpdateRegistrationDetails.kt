/*
 * Loads registration details for a form id and, on a successful response, hands them to
 * applyRegistrationDetails, which stores the id and updates state; loading starts before the
 * request and stops after the response is handled.
 */
package com.fentavel.givi.viewmodel

import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsRequest
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsResponse

/**
 * Updates the view model with auction's standard configurations.
 */
internal suspend fun AuctionRegistrationViewModel.updateRegistrationDetails(formId: Long) {
    startLoading()

    val auctionDetailsRequest = AuctionDetailsRequest(formId)

    val response: RESTResponse<AuctionDetailsResponse> =
        repository.getRegistrationDetails(auctionDetailsRequest)

    onSuccessfulAPIResponse(response) {
        applyRegistrationDetails(it, formId)
    }

    stopLoading()
}
