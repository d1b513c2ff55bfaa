package com.fentavel.givi.auction.paymentMethod

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/**
 * Animated body for the expandable billing address section.
 */
private class BillingFieldsExpansion(
    private val state: NewPaymentMethodState,
) {
    /**
     * Signature matches AnimatedVisibility content, so an instance can serve as its animated body.
     */
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        BillingFields(state = state)
    }
}
