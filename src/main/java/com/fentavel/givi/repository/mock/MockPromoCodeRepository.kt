/*
 * Answers promo-code validation from the fixed list in testPromoCodes(), after a 500 ms suspend.
 * It returns Success with the matching code, or Error with "Invalid Promo Code".
 */
package com.fentavel.givi.repository.mock

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.interfaces.PromoCodeRepository
import com.fentavel.givi.repository.requestResponse.auction.PromoValidationRequest
import com.fentavel.givi.repository.requestResponse.auction.PromoValidationResponse
import kotlinx.coroutines.delay

class MockPromoCodeRepository : PromoCodeRepository
{
    override suspend fun validatePromoCode(request: PromoValidationRequest): RESTResponse<PromoValidationResponse>
    {
        val promos = testPromoCodes()
        // delay suspends the coroutine without blocking its thread, and it is cancellable.
        delay(500)
        // The match ignores case, so "aaa" finds "AAA". If several codes matched, the first in
        // list order would win.
        val promo = promos.firstOrNull { it.code.equals(other = request.code, ignoreCase = true) }
        return if (promo != null)
            RESTResponse.Success(PromoValidationResponse(promo))
        else
            RESTResponse.Error(APIError(errorMessage = "Invalid Promo Code"))
    }
}
