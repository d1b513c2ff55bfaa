/*
 * Gives every list index a null content type, though the items[i] lookup still throws for an
 * out-of-range index.
 */
package com.fentavel.givi.auction.selectPaymentMethod

import com.fentavel.androidcore.model.payments.payment_methods.PaymentMethod

class ItemsContentTypeLambda(
    private val items: List<PaymentMethod>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
