/*
 * Two-float callback that writes only its first argument into the shared peek offset state and
 * ignores the second.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.MutableState

internal class PeekOffsetSetter4(
    private val peekOffsetX: MutableState<Float>,
) : (Float, Float) -> Unit {
    override fun invoke(p1: Float, p2: Float) {
        setSlidingButtonPeekOffsetX(peekOffsetX, p1)
    }
}
