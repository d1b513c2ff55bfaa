/*
 * One-line accessors that get or set the value of the State objects passed in. A read made through
 * them in composition or a snapshot observer is still recorded, just as reading value directly
 * would be.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Reads and writes of the sliding button's state values, for the helper classes beside it.

internal fun slidingButtonOffsetXValue(offsetX: MutableState<Float>) = offsetX.value

/**
 * Writing the state makes its readers recompose or redraw.
 */
internal fun setSlidingButtonOffsetX(offsetX: MutableState<Float>, value: Float) {
    offsetX.value = value
}

internal fun setSlidingButtonPeekOffsetX(peekOffsetX: MutableState<Float>, value: Float) {
    peekOffsetX.value = value
}

internal fun slidingButtonWidthValue(buttonWidth: MutableState<Float>) = buttonWidth.value

internal fun slidingButtonEffectiveWidthValue(effectiveWidth: MutableState<Float>) = effectiveWidth.value

internal fun slidingButtonTargetFillValue(targetFill: State<Float>) = targetFill.value

internal fun slidingButtonOffsetTransitionValue(offsetTransition: State<Float>) = offsetTransition.value
