/*
 * Request body carrying the numeric account id whose payment methods are fetched.
 */
package com.fentavel.givi.repository.requestResponse.paymentMethdos

data class PaymentMethodsRequest(
    val account: Long
)
