package com.fentavel.givi.auction.ui.components.shape

import androidx.compose.runtime.MutableState

/**
 * Slider callback that stores the new clip percentage in its state.
 */
private val setClipPercent: (MutableState<Float>, Float) -> Unit = { clipPercent, newValue ->
    clipPercent.value = newValue
}
/**
 * Adapts the state to a (Float) -> Unit slider callback that stores each value unchanged.
 */
private class TicketShapeClipPercentSetter(val clipPercent: MutableState<Float>): (Float) -> Unit {
    override fun invoke(newValue: Float) {
        setClipPercent(clipPercent, newValue)
    }
}
