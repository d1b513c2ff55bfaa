/*
 * Turns a tab callback into a no-argument action that reports MENU on every invoke.
 */
package com.fentavel.givi.auction.ui.components

private class AuctionNavigationMenuTabClick(
    private val onTabClicked: (AuctionNavigationTab) -> Unit,
) : () -> Unit {
    override fun invoke() = onTabClicked(AuctionNavigationTab.MENU)
}
