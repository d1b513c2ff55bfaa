/*
 * Handler that accepts any PaymentMethodResult and ignores it, producing no effect.
 */
package com.fentavel.givi.auction.paymentMethod

import com.fentavel.givi.auction.paymentMethod.model.PaymentMethodResult

private class WithAccountPreviewIgnoreResult : (PaymentMethodResult) -> Unit {
    override fun invoke(result: PaymentMethodResult) = Unit
}
