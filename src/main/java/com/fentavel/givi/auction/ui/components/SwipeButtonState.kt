/*
 * Holds observable Compose state for a swipe button; each property is backed by mutableStateOf
 * with a private setter, so readers recompose when one of the methods below changes it.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Density

@Stable
class SwipeButtonState(
    val density: Density
) {
    var buttonText by mutableStateOf("")
        private set
    var sliderText by mutableStateOf<String?>(null)
        private set
    var buttonMode by mutableStateOf(false)
        private set
    var enabled by mutableStateOf(true)
        private set
    var peek by mutableStateOf(false)
        private set

    fun setText(text: String) {
        buttonText = text
    }
    fun setSlider(text: String?) {
        sliderText = text
    }
    fun setButton(isButton: Boolean) {
        buttonMode = isButton
    }
    fun enable(enabled: Boolean) {
        this.enabled = enabled
    }
    /**
     * Raises a peek request that stays true until peekHandled resets it, so whoever reads it must
     * clear it after acting.
     */
    fun peek() {
        peek = true
    }
    fun peekHandled() {
        peek = false
    }
}
