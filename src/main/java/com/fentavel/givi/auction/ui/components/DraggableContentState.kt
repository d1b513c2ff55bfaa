package com.fentavel.givi.auction.ui.components

/**
 * File-private, so only declarations in this file can refer to it.
 */
private enum class DraggableContentState{
    OPENED,
    DRAGGING,
    CLOSED
}
