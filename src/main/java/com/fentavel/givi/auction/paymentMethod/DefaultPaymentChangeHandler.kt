package com.fentavel.givi.auction.paymentMethod

/**
 * Applies user changes to the "default payment" setting.
 */
private class DefaultPaymentChangeHandler(
    private val state: NewPaymentMethodState,
) : (Boolean) -> Unit {
    /**
     * Forwards each new flag value to the state unchanged.
     */
    override fun invoke(isDefaultPayment: Boolean) {
        state.updateIsDefaultPayment(isDefaultPayment)
    }
}
