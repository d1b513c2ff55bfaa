package com.fentavel.givi.auction.ui.components

/**
 * Button interaction states.
 */
private enum class ButtonState {
    /**
     * This enum is private, so only this file can use these states.
     */
    SWIPED,
    DRAGGING,
    IDLE,
    PEEK,
}
