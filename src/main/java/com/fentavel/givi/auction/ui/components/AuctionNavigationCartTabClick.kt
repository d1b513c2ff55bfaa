/*
 * Turns a tab callback into a no-argument action that reports CART on every invoke.
 */
package com.fentavel.givi.auction.ui.components

private class AuctionNavigationCartTabClick(
    private val onTabClicked: (AuctionNavigationTab) -> Unit,
) : () -> Unit {
    override fun invoke() = onTabClicked(AuctionNavigationTab.CART)
}
