/*
 * Turns a key function of index and payment method into the index-only form a lazy list expects,
 * looking up the item by position.
 */
package com.fentavel.givi.auction.selectPaymentMethod

import com.fentavel.androidcore.model.payments.payment_methods.PaymentMethod

class ItemsKeyLambda(
    private val key: (Int, PaymentMethod) -> Any,
    private val items: List<PaymentMethod>
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(i, items[i])
    }
}
