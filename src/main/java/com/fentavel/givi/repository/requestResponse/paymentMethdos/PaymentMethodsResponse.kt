/*
 * Result of fetching payment methods: a Success list of PaymentBilling entries or an APIError, so
 * callers branch on the sealed type.
 */
package com.fentavel.givi.repository.requestResponse.paymentMethdos

import com.fentavel.androidcore.api.APIError
import com.fentavel.givi.auction.registration.bridge.PaymentBilling

sealed interface PaymentMethodsResponse {
    data class Success(val methods: List<PaymentBilling>): PaymentMethodsResponse
    data class Error(val error: APIError): PaymentMethodsResponse
}
