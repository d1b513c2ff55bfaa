/*
 * Forwards each invocation to the supplied card-scan callback, adding nothing.
 */
package com.fentavel.givi.auction.paymentMethod

private class CreditCardScanAction(
    private val onCardScan: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onCardScan()
    }
}
