/*
 * Callback wrapper whose invocation runs the wrapped click handler once.
 */
package com.fentavel.givi.auction.ui.components

internal class SlidingButtonClickForwarder(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick.invoke()
    }
}
