/*
 * Offset lambda that reads the animated horizontal offset, rounds it to whole pixels and returns
 * it with zero vertical offset.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

internal class SlidingButtonOffset(
    private val offsetTransition: State<Float>,
) : (Density) -> IntOffset {
    override fun invoke(p1: Density): IntOffset {
        with (p1) {
            // The density receiver is unused here, and rounding turns 12.5 into 13.
            return IntOffset(slidingButtonOffsetTransitionValue(offsetTransition).roundToInt(), 0)
        }
    }
}
