/*
 * Singleton callback that accepts a float height and ignores it, doing nothing.
 */
package com.fentavel.givi.auction.itemDetails

object FooterHeightChanged : (Float) -> Unit {
    override fun invoke(p1: Float) {
        // NO-OP
    }
}
