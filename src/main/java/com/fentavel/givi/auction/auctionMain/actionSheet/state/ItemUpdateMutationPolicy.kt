/*
 * A new state counts as a change only when it requests an update and carries a different item.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet.state

import androidx.compose.runtime.SnapshotMutationPolicy

object ItemUpdateMutationPolicy : SnapshotMutationPolicy<ItemUpdateState> {
    override fun equivalent(a: ItemUpdateState, b: ItemUpdateState): Boolean {
        return if (b.update) a.item == b.item else true
    }
}
