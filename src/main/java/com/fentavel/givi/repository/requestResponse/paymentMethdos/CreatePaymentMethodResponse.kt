/*
 * Holds the numeric id returned for a newly created payment method.
 */
package com.fentavel.givi.repository.requestResponse.paymentMethdos

data class CreatePaymentMethodResponse(
    val paymentId: Long
)
