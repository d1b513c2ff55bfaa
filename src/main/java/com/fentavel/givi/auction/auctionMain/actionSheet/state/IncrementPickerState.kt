/*
 * Holds the step, bounds and formatting for a picker whose value the caller keeps. Each method
 * takes the current value and checks or steps it against minValue and an optional maxValue.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.func.extensions.printWithTruncation

class IncrementPickerState(
    val increment: Double = 1.0,
    val minValue: Double = 0.0,
    val maxValue: Double? = null,
    val title: String? = null,
    private val isCurrency: Boolean = true
) {
    var enabled: Boolean by mutableStateOf(true)
        private set

    fun printValue(value: Double): String {
        return if (isCurrency) {
            value.printDollars(true)
        } else {
            value.printWithTruncation()
        }
    }

    fun isValid(value: Double): Boolean {
        return value >= minValue && (maxValue?.let { value <= it } ?: true)
    }

    fun canIncrement(value: Double): Boolean {
        return maxValue?.let { value + increment <= it } ?: true
    }

    fun canDecrement(value: Double): Boolean {
        // Checks only the lower bound, since decrementing cannot pass maxValue.
        return value - increment >= minValue
    }

    fun nextIncrement(current: Double): Double {
        // With a null maxValue, coerceIn clamps from below only; e.g. step 5, min 10, max 22: 20
        // steps to 25, clamped to 22.
        return (current + increment).coerceIn(minValue, maxValue)
    }

    fun nextDecrement(current: Double): Double {
        return (current - increment).coerceIn(minValue, maxValue)
    }

    fun setIsEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
