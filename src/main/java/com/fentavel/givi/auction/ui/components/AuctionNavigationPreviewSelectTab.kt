/*
 * Holds an AuctionNavigationState and forwards every clicked tab to its selectTab method.
 */
package com.fentavel.givi.auction.ui.components

private class AuctionNavigationPreviewSelectTab(
    private val state: AuctionNavigationState,
) : (AuctionNavigationTab) -> Unit {
    override fun invoke(tab: AuctionNavigationTab) = state.selectTab(tab)
}
