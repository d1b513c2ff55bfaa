package com.fentavel.givi.auction.ui.components

/**
 * States of the draggable content in a [SwipeContainer].
 */
internal enum class DraggableContentState{
    OPENED,
    DRAGGING,
    CLOSED
}
