/*
 * Declares the suspend calls for listing saved payment methods and saving a new one.
 */
package com.fentavel.givi.repository.interfaces

import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.requestResponse.legacy.LegacyResponse
import com.fentavel.givi.repository.requestResponse.paymentMethdos.CreatePaymentMethodRequest
import com.fentavel.givi.repository.requestResponse.paymentMethdos.CreatePaymentMethodResponse
import com.fentavel.givi.repository.requestResponse.paymentMethdos.PaymentMethodsRequest
import com.fentavel.givi.repository.requestResponse.paymentMethdos.PaymentMethodsResponse

interface PaymentMethodsRepository {
    suspend fun loadPaymentMethods(request: PaymentMethodsRequest): RESTResponse<out PaymentMethodsResponse>
    /**
     * The saved result is nested inside LegacyResponse, so callers unwrap two layers, RESTResponse
     * and then LegacyResponse, to reach CreatePaymentMethodResponse.
     */
    suspend fun savePaymentMethod(
        request: CreatePaymentMethodRequest,
    ): RESTResponse<out LegacyResponse<CreatePaymentMethodResponse>>
}
