/*
 * Raw text of both payment forms; every field defaults to empty.
 */
package com.fentavel.givi.auction.paymentMethod

data class PaymentMethodFields(
    val cardNumber: String = "",
    val expiration: String = "",
    val cvv: String = "",
    val accountNumber: String = "",
    val routingNumber: String = "",
)
