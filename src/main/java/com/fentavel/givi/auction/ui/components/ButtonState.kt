package com.fentavel.givi.auction.ui.components

/**
 * Button interaction states.
 */
internal enum class ButtonState {
    /**
     * Shared by the swipe button and its sliding-button helpers.
     */
    SWIPED,
    DRAGGING,
    IDLE,
    PEEK,
}
