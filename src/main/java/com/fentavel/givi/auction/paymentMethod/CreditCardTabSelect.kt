package com.fentavel.givi.auction.paymentMethod

/**
 * Converts a credit card tab click into the screen-level
 * [PaymentTabSelection.CREDIT_CARD] transition.
 */
internal class CreditCardTabSelect(
    private val onTabSelected: (PaymentTabSelection) -> Unit,
) : () -> Unit {
    /**
     * Always reports CREDIT_CARD, even when that tab is already selected.
     */
    override fun invoke() {
        onTabSelected(PaymentTabSelection.CREDIT_CARD)
    }
}
