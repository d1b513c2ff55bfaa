/*
 * Holds the sheet's auction item and expand level as Compose state, so readers recompose when
 * either changes. The item is replaced only through updateItem, and the level moves between two
 * values.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.model.auction_item.AuctionItem

class ActionSheetState(
    initialItem: AuctionItem,
    initialExpandState: ExpandLevel,
    val sharedTimer: SharedTimer
) {
    var item: AuctionItem by mutableStateOf(initialItem)
        private set

    var expandLevel: ExpandLevel by mutableStateOf(initialExpandState)
        private set

    fun updateItem(item: AuctionItem) {
        this.item = item
    }

    /**
     * Flips between the two levels; the when is exhaustive over ExpandLevel, so adding a level
     * forces a new branch here.
     */
    fun toggleExpandLevel() {
        expandLevel = when (expandLevel) {
            ExpandLevel.COLLAPSED -> ExpandLevel.ACTION
            ExpandLevel.ACTION -> ExpandLevel.COLLAPSED
        }
    }

    fun expandAction() {
        expandLevel = ExpandLevel.ACTION
    }

    fun collapseAction() {
        expandLevel = ExpandLevel.COLLAPSED
    }

    enum class ExpandLevel {
        COLLAPSED,
        ACTION
    }
}
