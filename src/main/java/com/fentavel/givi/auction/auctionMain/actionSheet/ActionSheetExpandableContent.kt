/*
 * Composable body for an animated-visibility block that lays out the sheet's expanded content. It
 * shows an item info card and, below it, an action area when the item allows actions, spaced 8 dp
 * apart. Callbacks, the bids-button flag and both states are captured once at construction. Each
 * composition reads the sheet state's item and expand level. A launched effect keyed on the expand
 * level keeps the action area's selected attribute in step with collapsing.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionAreaState
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionSheetState

class ActionSheetExpandableContent:  @Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * Supplies the displayed item and the expand level, which gates the buy-it-now button and the
     * attribute reset.
     */
    private val state: ActionSheetState
    private val showBidsButton: Boolean
    private val onBuyItNow: (AuctionItem) -> Unit
    private val onShowBids: () -> Unit
    /**
     * Selection state shared with ActionArea; its selected attribute is reset from this
     * composable.
     */
    private val actionState: ActionAreaState

    constructor(state: ActionSheetState,
        showBidsButton: Boolean,
        onBuyItNow: (AuctionItem) -> Unit,
        onShowBids: () -> Unit,
        actionState: ActionAreaState) {
        this.state = state
        this.showBidsButton = showBidsButton
        this.onBuyItNow = onBuyItNow
        this.onShowBids = onShowBids
        this.actionState = actionState
    }

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        scope.apply {
            Column(
                modifier = Modifier.padding(bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // showBuyItNow is true only when expandLevel is exactly ACTION.
                ItemInfoCard(
                    item = state.item,
                    modifier = Modifier.padding(horizontal = 32.dp),
                    showBuyItNow = state.expandLevel == ActionSheetState.ExpandLevel.ACTION,
                    showBidsButton = showBidsButton,
                    onBuyItNow = onBuyItNow,
                    onShowBids = onShowBids
                )
                // Clear the selected attribute whenever the sheet collapses
                LaunchedEffect(state.expandLevel) {
                    // The effect runs once on entry and again on every level change, so this check
                    // limits the reset to the collapsed level, including a sheet that starts
                    // collapsed.
                    if (state.expandLevel == ActionSheetState.ExpandLevel.COLLAPSED) {
                        actionState.selectAttribute(null)
                    }
                }
                // With actions disabled, only the info card shows and ActionArea is not composed
                // at all.
                if (state.item.areActionsEnabled) {
                    ActionArea(actionState)
                }
            }
        }
    }

}
