package com.fentavel.givi.auction.paymentMethod

/**
 * Converts an eCheck tab click into the screen-level
 * [PaymentTabSelection.ECHECK] transition.
 */
internal class ECheckTabSelect(
    private val onTabSelected: (PaymentTabSelection) -> Unit,
) : () -> Unit {
    /**
     * Always reports ECHECK, even when that tab is already selected.
     */
    override fun invoke() {
        onTabSelected(PaymentTabSelection.ECHECK)
    }
}
