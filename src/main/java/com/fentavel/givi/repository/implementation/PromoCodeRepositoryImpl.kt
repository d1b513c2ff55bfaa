/*
 * Validates a promo code for one auction form. The form value is put into the request path and the
 * code is sent as the promoCode parameter. The call runs through APIHandler.apiCall, with a
 * PromoValidationAdapter reading the response and error code PCR001.
 */
package com.fentavel.givi.repository.implementation

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.androidcore.api.APITaskBuilder
import com.fentavel.androidcore.api.RESTRequest
import com.fentavel.androidcore.api.buildV3
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.adapter.PromoValidationAdapter
import com.fentavel.givi.repository.interfaces.PromoCodeRepository
import com.fentavel.givi.repository.requestResponse.auction.PromoValidationRequest
import com.fentavel.givi.repository.requestResponse.auction.PromoValidationResponse

class PromoCodeRepositoryImpl : PromoCodeRepository {

    override suspend fun validatePromoCode(request: PromoValidationRequest): RESTResponse<PromoValidationResponse> {

        // The %d slot needs an integral form value. A form of 42 gives
        // auctions/42/promos/validate, while a non-integer value throws
        // IllegalFormatConversionException.
        val target = VALIDATE_PROMO.format(request.form)

        val apiTask = APITaskBuilder(adapter = PromoValidationAdapter())
            .setError(APIError("An error has occurred", "PCR001"))
            .build()

        val restRequest = RESTRequest.Builder(target)
            .addParam("promoCode",request.code)
            .buildV3()

        return APIHandler.apiCall(
            apiTask,
            restRequest
        )

    }

    companion object {
        /**
         * Path template used by validatePromoCode; its single %d receives the form value.
         */
        const val VALIDATE_PROMO = "auctions/%d/promos/validate"
    }
}
