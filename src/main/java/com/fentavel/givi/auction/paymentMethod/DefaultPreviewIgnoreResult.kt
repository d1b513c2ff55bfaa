/*
 * Handler that accepts any PaymentMethodResult and discards it, with no side effects.
 */
package com.fentavel.givi.auction.paymentMethod

import com.fentavel.givi.auction.paymentMethod.model.PaymentMethodResult

private class DefaultPreviewIgnoreResult : (PaymentMethodResult) -> Unit {
    override fun invoke(result: PaymentMethodResult) = Unit
}
