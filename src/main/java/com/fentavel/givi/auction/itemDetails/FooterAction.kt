/*
 * Singleton no-argument callback whose invocation has no effect, for slots needing an action.
 */
package com.fentavel.givi.auction.itemDetails

object FooterAction : () -> Unit {
    override fun invoke() {
        // NO-OP
    }
}
