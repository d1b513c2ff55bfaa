/*
 * Builds a pointer-input modifier that turns horizontal drags into a button offset and settles the
 * button's transition state when the drag ends. The effective width keys pointerInput, so the
 * gesture detector restarts with fresh bounds when that width changes. While dragging, the offset
 * stays between zero and the effective width. On release, the offset is compared with the
 * threshold fraction of that width to choose IDLE or SWIPED, and the offset is reset to zero
 * either way.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import kotlin.math.abs

internal class SlidingButtonDragModifier(
    private val effectiveWidth: MutableState<Float>,
    private val transitionState: MutableTransitionState<ButtonState>,
    private val onPeekHandled: () -> Unit,
    private val onDragStart: () -> Unit,
    private val offsetX: MutableState<Float>,
    private val buttonWidth: MutableState<Float>,
    private val swipeThreshold: Float,
    private val onSwiped: () -> Unit,
) : (Modifier) -> Modifier {
    override fun invoke(p1: Modifier): Modifier {
        return p1.pointerInput(slidingButtonEffectiveWidthValue(effectiveWidth)) {
            // On drag start, the touch point minus half the button width is added to the current
            // offset. The result is capped at the effective width but not floored at zero, so a
            // touch left of the button's centre can start negative. The peek-handled and
            // drag-start callbacks then fire in that order.
            detectHorizontalDragGestures(
                onDragStart = { offset: Offset ->
                    setSlidingButtonOffsetX(offsetX, (slidingButtonOffsetXValue(offsetX) + offset.x - slidingButtonWidthValue(buttonWidth) / 2).coerceAtMost(slidingButtonEffectiveWidthValue(effectiveWidth)))
                    transitionState.targetState = ButtonState.DRAGGING
                    onPeekHandled()
                    onDragStart()
                },
                onDragEnd = {
                    val translationXFraction = slidingButtonOffsetXValue(offsetX)
                    val effectiveMaxTranslation = slidingButtonEffectiveWidthValue(effectiveWidth)

                    if (abs(translationXFraction) < abs(effectiveMaxTranslation) * swipeThreshold) {
                        // The cut-off compares absolute values, so with width 200 and threshold
                        // 0.5 a release at 80 returns to IDLE, while one at 120 becomes SWIPED.
                        transitionState.targetState = ButtonState.IDLE
                    } else {
                        transitionState.targetState = ButtonState.SWIPED
                        // onSwiped runs after the target state is set to SWIPED, and the offset
                        // reset below still follows.
                        onSwiped()
                    }

                    setSlidingButtonOffsetX(offsetX, 0.0f)
                },
                onHorizontalDrag = { change: PointerInputChange, animatable: Float ->
                    val draggedOffset = Offset(slidingButtonOffsetXValue(offsetX), 0.0f) + Offset(animatable, 0.0f)
                    val clampedX = draggedOffset.x.coerceIn(0.0f..slidingButtonEffectiveWidthValue(effectiveWidth))
                    val translationX = Offset(clampedX, 0.0f)

                    if (change.positionChange() != Offset.Zero) {
                        // Consuming only changes that actually moved keeps enclosing gesture
                        // handlers from also acting on this drag.
                        change.consume()
                    }

                    setSlidingButtonOffsetX(offsetX, translationX.x)
                }
            )
        }
    }
}
