/*
 * A second shared no-argument action that does nothing when invoked.
 */
package com.fentavel.givi.auction.ui.components

private object AuctionNavigationEmptyAction2 : () -> Unit {
    override fun invoke() = Unit
}
