/*
 * Carries the numeric account id, payment details and billing contact sent to create a payment
 * method.
 */
package com.fentavel.givi.repository.requestResponse.paymentMethdos

import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.payments.PaymentInfo

data class CreatePaymentMethodRequest(
    val account: Long,
    val paymentMethod: PaymentInfo,
    val billing: Contact
)
