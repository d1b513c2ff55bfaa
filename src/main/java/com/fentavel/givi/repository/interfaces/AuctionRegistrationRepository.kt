/*
 * Declares the suspend steps of auction registration: fetching registration details, fetching
 * promo discounts and submitting the registration.
 */
package com.fentavel.givi.repository.interfaces

import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsRequest
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsResponse
import com.fentavel.givi.repository.requestResponse.auction.PromoDiscountRequest
import com.fentavel.givi.repository.requestResponse.auction.PromoDiscountResponse
import com.fentavel.givi.repository.requestResponse.auction.RegistrationRequest
import com.fentavel.givi.repository.requestResponse.auction.RegistrationResponse

interface AuctionRegistrationRepository {
    /**
     * Takes the same AuctionDetailsRequest and returns the same AuctionDetailsResponse as
     * AuctionPreviewRepository.loadAuctionDetails, under a different name.
     */
    suspend fun getRegistrationDetails(request: AuctionDetailsRequest): RESTResponse<AuctionDetailsResponse>
    /**
     * Promo discounts come from a call separate from PromoCodeRepository.validatePromoCode, with
     * their own request and response types.
     */
    suspend fun getPromoDiscounts(request: PromoDiscountRequest): RESTResponse<PromoDiscountResponse>
    suspend fun processRegistration(
        request: RegistrationRequest,
    ): RESTResponse<RegistrationResponse>
}
