/*
 * Writes the state's current button mode back through its setter.
 */
package com.fentavel.givi.auction.ui.components

private fun SwipeButtonModeChangeHandler(state: SwipeButtonState, checked: Boolean) {
    state.setButton(state.buttonMode)
}
