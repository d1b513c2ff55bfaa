package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Stateless singleton pinning the constrained element's top edge to its parent's top.
 */
object ActionSheetTopToParentTop: (ConstrainScope) -> Unit {
    /** Interface implementation that links the Top anchor of the scope to the Top anchor of the
     * scope's parent. */
    override fun invoke(scope: ConstrainScope) {
        with(scope) { top.linkTo(parent.top) }
    }
}
