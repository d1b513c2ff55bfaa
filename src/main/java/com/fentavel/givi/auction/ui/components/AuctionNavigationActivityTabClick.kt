/*
 * Turns a tab callback into a no-argument action that reports ACTIVITY on every invoke.
 */
package com.fentavel.givi.auction.ui.components

private class AuctionNavigationActivityTabClick(
    private val onTabClicked: (AuctionNavigationTab) -> Unit,
) : () -> Unit {
    override fun invoke() = onTabClicked(AuctionNavigationTab.ACTIVITY)
}
