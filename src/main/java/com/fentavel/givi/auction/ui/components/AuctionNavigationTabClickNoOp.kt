/*
 * A tab-click callback that ignores the tab it is given and does nothing.
 */
package com.fentavel.givi.auction.ui.components

private object AuctionNavigationTabClickNoOp : (AuctionNavigationTab) -> Unit {
    override fun invoke(tab: AuctionNavigationTab) = Unit
}
