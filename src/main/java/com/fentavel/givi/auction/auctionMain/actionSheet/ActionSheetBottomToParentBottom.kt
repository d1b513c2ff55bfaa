/*
 * Reusable constraint block that anchors a composable's bottom edge to its parent's bottom edge.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.constraintlayout.compose.ConstrainScope

object ActionSheetBottomToParentBottom: (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) { bottom.linkTo(parent.bottom) }
    }
}
