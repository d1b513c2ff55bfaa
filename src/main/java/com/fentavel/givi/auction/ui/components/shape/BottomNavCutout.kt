package com.fentavel.givi.auction.ui.components.shape

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * Bottom nav bar shape with a curved cutout of the given depth
 * along its top edge.
 */
class BottomNavCutout(
    private val cutoutDepth: Dp
) : Shape {

    override fun createOutline(
        size: Size, layoutDirection: LayoutDirection, density: Density
    ): Outline {
        // The depth is converted with the density passed in on each call, so the outline follows
        // the current screen density.
        return Outline.Generic(drawPath(size, cutoutDepth.toPx(density)))
    }

    private fun Dp.toPx(density: Density): Float {
        with(density) { return this@toPx.toPx() }
    }

    // Draw the cutout shape.
    private fun drawPath(
        size: Size,
        cutoutDepthPx: Float
    ): Path {
        // There is no moveTo, so the curve starts at the origin, the top-left corner.
        val cutoutPath = Path().apply { reset() }

        with(cutoutPath) {

            // crude quadratic bezier
            quadraticBezierTo(size.width / 2, cutoutDepthPx, size.width, 0f)

            // back to where we started
            lineTo(size.width, size.height)
            lineTo(0f, size.height)
            // Returns to the curve's start point to close the outline.
            lineTo(0f, 0f)

        }
        return cutoutPath
    }
}
