package com.fentavel.givi.auction.auctionMain.navigation

import android.view.View
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.asAuction
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionAreaState
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/**
 * Handler for the Buy It Now action on an auction item.
 *
 * @param areaState State container for the action sheet area.
 * @param state Central state of the auction main screen.
 * @param viewRef Reference to the root view.
 */
internal class BuyItNowHandler(
    private val areaState: ActionAreaState,
    private val state: AuctionMainState,
    private val viewRef: View
) : (AuctionItem) -> Unit {
    override fun invoke(selectedItem: AuctionItem) {
        // let runs even on null, so the check below covers non-auction items, a missing price, and
        // a price of zero or less; all of these do nothing.
        selectedItem.transactionalDetails.asAuction()?.buyItNowPrice.let { buyItNowPrice ->
            if (buyItNowPrice != null && buyItNowPrice > 0) {
                // The picker shows the Buy It Now price before the action runs. No attribute is
                // passed, so handleAction's default applies.
                areaState.updatePickerValue(buyItNowPrice)
                handleAction(
                    item = selectedItem,
                    state = state,
                    viewRef = viewRef,
                    value = buyItNowPrice
                )
            }
        }
    }
}
