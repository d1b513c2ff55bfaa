/*
 * Another singleton no-argument callback that ignores its call, just like NoOpAction.
 */
package com.fentavel.givi.auction.selectPaymentMethod

object NoOpAction2 : () -> Unit {
    override fun invoke() = Unit
}
