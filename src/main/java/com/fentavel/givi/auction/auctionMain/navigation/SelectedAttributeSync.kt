package com.fentavel.givi.auction.auctionMain.navigation

import androidx.compose.runtime.MutableState
import com.fentavel.androidcore.model.auction_item.AuctionItemPurchaseAttribute
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionAreaState

/**
 * Copies the selected attribute from the action area state into the local selected attribute state.
 *
 * @param selectedAttribute Mutable state holding the currently selected attribute.
 * @param areaState State container for the action sheet area.
 */
internal class SelectedAttributeSync(
    private val selectedAttribute: MutableState<AuctionItemPurchaseAttribute.Option?>,
    private val areaState: ActionAreaState
) {
    /**
     * One-way overwrite: a local selection not yet in areaState is replaced by the area's value on
     * each call.
     */
    suspend operator fun invoke() {
        selectedAttribute.value = areaState.selectedAttribute
    }
}
