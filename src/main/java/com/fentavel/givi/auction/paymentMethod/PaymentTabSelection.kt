/*
 * Maps each payment tab to its fixed zero-based position index.
 */
package com.fentavel.givi.auction.paymentMethod

enum class PaymentTabSelection(val position: Int) {
    CREDIT_CARD(0),
    ECHECK(1)
}
