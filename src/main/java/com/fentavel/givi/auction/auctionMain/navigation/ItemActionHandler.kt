package com.fentavel.givi.auction.auctionMain.navigation

import android.view.View
import androidx.compose.runtime.MutableState
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.AuctionItemPurchaseAttribute
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/**
 * Handler that executes an action for a given auction item.
 *
 * @param state Central state of the auction main screen.
 * @param viewRef Reference to the root view.
 * @param pickerValue Mutable state with the current picker value.
 * @param selectedAttribute Mutable state with the currently selected attribute option.
 */
internal class ItemActionHandler(
    private val state: AuctionMainState,
    private val viewRef: View,
    private val pickerValue: MutableState<Double>,
    private val selectedAttribute: MutableState<AuctionItemPurchaseAttribute.Option?>
) : (AuctionItem) -> Unit {
    /**
     * Picker value and attribute are read when the item is acted on, not at construction, so the
     * latest state values are used.
     */
    override fun invoke(selectedItem: AuctionItem) {
        handleAction(
            item = selectedItem,
            state = state,
            viewRef = viewRef,
            value = pickerValue.value,
            attribute = selectedAttribute.value,
        )
    }
}
