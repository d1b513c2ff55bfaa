package com.fentavel.givi.auction.paymentMethod

import androidx.compose.runtime.MutableState

/**
 * Updates the billing address section's expanded state.
 */
private class BillingAddressExpandedToggle(
    private val expanded: MutableState<Boolean>,
) : (Boolean) -> Unit {
    /**
     * Sets the value passed in instead of flipping the current one.
     */
    override fun invoke(value: Boolean) {
        expanded.value = value
    }
}
