/*
 * Empty callback object whose invocation does nothing, for places where a handler is required.
 */
package com.fentavel.givi.auction.ui.components

internal object SwipeButtonNoOp : () -> Unit {
    override fun invoke() {
    }
}
