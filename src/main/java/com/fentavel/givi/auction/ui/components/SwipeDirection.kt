/*
 * Enumerates the two horizontal swipe directions, LEFT and RIGHT.
 */
package com.fentavel.givi.auction.ui.components

enum class SwipeDirection {
    LEFT,
    RIGHT
}
