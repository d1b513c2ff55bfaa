package com.fentavel.givi.auction.paymentMethod

import com.fentavel.givi.auction.paymentMethod.model.PaymentMethodResult

/**
 * Builds and emits the [PaymentMethodResult] when the bottom-bar action is
 * clicked.
 */
private class SubmitPaymentMethodAction(
    private val onPaymentMethodSubmit: (PaymentMethodResult) -> Unit,
    private val state: NewPaymentMethodState,
) : () -> Unit {
    override fun invoke() {
        // The result is built at click time, so it reflects the state's current values.
        onPaymentMethodSubmit(state.buildResult())
    }
}
