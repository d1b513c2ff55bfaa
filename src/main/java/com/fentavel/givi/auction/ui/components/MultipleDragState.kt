/*
 * Keeps an open flag for each key in a snapshot state map, so composables that read isItemOpened
 * recompose when setOpen or close changes that key. Keys never set read as closed.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.mutableStateMapOf

/**
 * Which of several [SwipeContainer] items, each named by a key, are swiped open.
 */
class MultipleDragState<T>(val isDragging: Boolean) {
    private val opened = mutableStateMapOf<T, Boolean>()

    fun isItemOpened(key: T): Boolean = opened[key] ?: false

    fun setOpen(key: T, open: Boolean) {
        opened[key] = open
    }

    fun close(key: T) {
        opened[key] = false
    }
}
