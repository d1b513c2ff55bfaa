package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Fills the vertical span between header and footer; the references are fixed at construction, so
 * changed references need a new instance.
 */
class ActionSheetHeaderFooterLink: (ConstrainScope) -> Unit {
    private val header: ConstrainedLayoutReference
    private val footer: ConstrainedLayoutReference

    constructor(header: ConstrainedLayoutReference, footer: ConstrainedLayoutReference) {
        this.header = header
        this.footer = footer
    }
    /** Interface implementation that links the Top anchor of the scope to the bottom anchor of the
     * [header] layout reference and the Bottom anchor to the top anchor of the [footer] layout
     * reference. */

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(header.bottom)
            bottom.linkTo(footer.top)
        }
    }
}
