package com.fentavel.givi.auction.paymentMethod

/**
 * Preview-only no-op click handler.
 */
private class WithAccountPreviewNoOp : () -> Unit {
    /**
     * Invoking has no effect; fills a required click parameter in previews.
     */
    override fun invoke() = Unit
}
