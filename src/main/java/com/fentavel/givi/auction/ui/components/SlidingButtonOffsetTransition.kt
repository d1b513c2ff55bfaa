/*
 * Animation spec provider for ButtonState transitions that returns a 100-millisecond tween for
 * every segment, whichever states it joins.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal object SlidingButtonOffsetTransition {
    @Composable
    operator fun invoke(segment: Transition.Segment<ButtonState>): FiniteAnimationSpec<Float> {
        return tween(durationMillis = 100)
    }
}
