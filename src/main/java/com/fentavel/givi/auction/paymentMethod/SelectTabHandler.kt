package com.fentavel.givi.auction.paymentMethod

/**
 * Applies a UI tab selection to [NewPaymentMethodState].
 */
private class SelectTabHandler(
    private val state: NewPaymentMethodState,
) : (PaymentTabSelection) -> Unit {
    /**
     * Passes the selection to state.selectTab unchanged.
     */
    override fun invoke(selection: PaymentTabSelection) {
        state.selectTab(selection)
    }
}
