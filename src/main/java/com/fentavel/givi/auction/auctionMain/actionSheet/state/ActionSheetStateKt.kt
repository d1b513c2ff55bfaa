/*
 * Keeps one ActionSheetState across recompositions; remember has no keys, so later arguments are
 * ignored and a new item must go through updateItem.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.model.auction_item.AuctionItem

@Composable
fun rememberActionSheetState(
    item: AuctionItem,
    initialExpandState: ActionSheetState.ExpandLevel,
    sharedTimer: SharedTimer
) = remember { ActionSheetState(item, initialExpandState, sharedTimer) }
