/*
 * Exposes selectTab of the held AuctionNavigationState as a tab callback, unchanged for every tab.
 */
package com.fentavel.givi.auction.ui.components

private class AuctionNavigationPreviewMenuSelectTab(
    private val state: AuctionNavigationState,
) : (AuctionNavigationTab) -> Unit {
    override fun invoke(tab: AuctionNavigationTab) = state.selectTab(tab)
}
