/*
 * Singleton callback that accepts a Long value and ignores it.
 */
package com.fentavel.givi.auction.selectPaymentMethod

object NoOpLongHandler : (Long) -> Unit {
    override fun invoke(p1: Long) = Unit
}
