/*
 * Lists the card-number error states the payment form can show; NONE means no error.
 */
package com.fentavel.givi.auction.paymentMethod

enum class CreditCardError {
    UNSUPPORTED,
    INVALID,
    NONE
}
