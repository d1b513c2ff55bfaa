/*
 * A Compose Shape whose outline is a single full-width rectangle anchored to the bottom edge.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

// clips to the bottom part of the bounds, `percentage` of the full height
class BottomUpClipShape(private val percentage: Float) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // With height 200 and percentage 0.25, the band starts at y = 150 and is 50 tall; values
        // outside 0 to 1 are not clamped.
        val startY = size.height - (size.height * percentage)
        val startOffset = Offset(x = 0f, y = startY)
        val rect = Rect(
            offset                                  = startOffset,
            size.copy( height = (size.height*percentage) ),
        )
        return Outline.Rectangle(rect)
    }

    /**
     * The name is constant, so instances with different percentages print the same.
     */
    override fun toString() = "BottomUpClipShape"
}
