/*
 * Declares the single suspend promo-code validation call, which PromoCodeRepositoryImpl implements
 * by formatting the form into the request path.
 */
package com.fentavel.givi.repository.interfaces

import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.requestResponse.auction.PromoValidationRequest
import com.fentavel.givi.repository.requestResponse.auction.PromoValidationResponse

interface PromoCodeRepository {
    suspend fun validatePromoCode(
        request: PromoValidationRequest,
    ): RESTResponse<PromoValidationResponse>
}
