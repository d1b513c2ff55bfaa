package com.fentavel.givi.repository.requestResponse.paymentMethdos

/**
 * Asks for payment methods by a single account id.
 */
internal data class PaymentMethodsRequest(
    val account: Long
)
