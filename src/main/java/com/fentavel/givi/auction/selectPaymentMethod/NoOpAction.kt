/*
 * Singleton no-argument callback that does nothing when invoked.
 */
package com.fentavel.givi.auction.selectPaymentMethod

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
