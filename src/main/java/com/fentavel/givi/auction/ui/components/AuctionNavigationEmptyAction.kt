/*
 * A shared no-argument action whose invoke returns Unit and does nothing.
 */
package com.fentavel.givi.auction.ui.components

private object AuctionNavigationEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
