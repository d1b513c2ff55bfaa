/*
 * Click handler that sends its payment method's id to the selection callback, or 0 when the id is
 * null.
 */
package com.fentavel.givi.auction.selectPaymentMethod

import com.fentavel.androidcore.model.payments.payment_methods.PaymentMethod

class PaymentMethodItemOnClick(
    private val onChecked: (Long) -> Unit,
    private val paymentMethod: PaymentMethod
) : () -> Unit {
    override fun invoke() {
        onChecked.invoke(paymentMethod.id ?: 0)
    }
}
