/*
 * Modifier step that sets the element's width to the fraction currently read from the target-fill
 * state, using fillMaxWidth.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

internal class SlidingButtonFillModifier(
    private val targetFill: State<Float>,
) : (Modifier) -> Modifier {
    override fun invoke(p1: Modifier): Modifier {
        return p1.fillMaxWidth(slidingButtonTargetFillValue(targetFill))
    }
}
