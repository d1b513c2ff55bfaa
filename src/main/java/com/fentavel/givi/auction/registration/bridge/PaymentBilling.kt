/*
 * Pairs a core payment method with the billing contact produced during its conversion.
 */
package com.fentavel.givi.auction.registration.bridge

import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.payments.payment_methods.PaymentMethod

data class PaymentBilling(
    val paymentMethod: PaymentMethod,
    val billing: Contact
)
