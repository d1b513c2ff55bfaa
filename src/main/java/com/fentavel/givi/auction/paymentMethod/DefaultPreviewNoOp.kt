/*
 * Zero-argument handler whose invocation does nothing and returns Unit.
 */
package com.fentavel.givi.auction.paymentMethod

private class DefaultPreviewNoOp : () -> Unit {
    override fun invoke() = Unit
}
