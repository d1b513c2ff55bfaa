/*
 * Item-selection handler that discards the chosen item and asks the held ActionSheetState to
 * expand, so any selection opens the sheet.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionSheetState

class ActionSheetExpandOnSelect: (AuctionItem) -> Unit {

    private val state: ActionSheetState

    constructor(state: ActionSheetState) {
        this.state = state
    }

    override fun invoke(item: AuctionItem) = state.expandAction()
}
