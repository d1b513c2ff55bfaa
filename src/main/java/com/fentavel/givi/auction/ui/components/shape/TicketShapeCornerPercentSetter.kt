package com.fentavel.givi.auction.ui.components.shape

import androidx.compose.runtime.MutableState

/**
 * Slider callback that stores the new corner percentage in its state.
 */
private val setCornerPercent: (MutableState<Float>, Float) -> Unit = { cornerPercent, newValue ->
    cornerPercent.value = newValue
}

/**
 * Adapts the state to a (Float) -> Unit slider callback that stores each value unchanged.
 */
private class TicketShapeCornerPercentSetter(val cornerPercent: MutableState<Float>): (Float) -> Unit{
    override fun invoke(newValue: Float) {
        setCornerPercent(cornerPercent, newValue)
    }
}
