/*
 * Builds a rounded-rectangle outline with a semicircular notch in the middle of the left and right
 * edges, like a tear-off ticket. createOutline converts both radii from dp to pixels and passes
 * them with the layout size to drawPath. drawPath traces the border clockwise, starting just right
 * of the top-left corner. Corner arcs sweep a positive 90°, while the notch arcs sweep -180°, so
 * the notches bend into the shape rather than bulging out.
 */
package com.fentavel.givi.auction.ui.components.shape

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * Ticket shape having circle clips on the horizontal middle, and rounded corners.
 */
class TicketShape(
    private val clipRadius: Dp, private val cornerRadius: Dp
) : Shape {

    /**
     * Compose calls this with the measured size of the component being clipped or drawn. A Generic
     * outline is needed because the border is an arbitrary path.
     */
    override fun createOutline(
        size: Size, layoutDirection: LayoutDirection, density: Density
    ): Outline {
        return Outline.Generic(drawPath(
            size,
            clipRadius.toPx(density),
            cornerRadius.toPx(density)
        ))
    }

    /**
     * Converts within the given density, so 8.dp at density 3.0 yields 24f pixels.
     */
    private fun Dp.toPx(density: Density): Float {
        with(density) { return this@toPx.toPx() }
    }

    // Draw the ticket shape.
    private fun drawPath(
        size: Size,
        clipRadius: Float,
        cornerRadius: Float
    ): Path {
        // Each call builds a fresh path, and the moveTo below sets its start point before any
        // segment is added.
        val ticketPath = Path().apply { reset() }

        // Take a size of 344×164, clipRadius 16 and cornerRadius 8. The top edge runs from x 8 to
        // 336, and the right side drops from y 8 to 66. The notch, centred at (344, 82), dips in
        // to x 328 and returns at y 98. The side then continues to y 156, and the left side
        // mirrors this. The straight side segments only run forward while clipRadius +
        // cornerRadius is at most half the height and cornerRadius is at most half the width.
        with(ticketPath) {
            // start at the top left, after the corner
            moveTo(cornerRadius, 0f)

            // top line
            lineTo(size.width - cornerRadius, 0f)

            // top right corner
            arcTo(
                rect = Rect(
                    center = Offset(size.width - cornerRadius, cornerRadius),
                    radius = cornerRadius
                ),
                startAngleDegrees = -90f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )

            // to horizontal centerline right of ticket
            lineTo(size.width, (size.height / 2) - clipRadius)

            // clip circle
            arcTo(
                rect = Rect(
                    center = Offset(size.width, (size.height / 2)),
                    radius = clipRadius
                ),
                startAngleDegrees = -90f,
                sweepAngleDegrees = -180f,
                forceMoveTo = false
            )

            // down the right side
            lineTo(size.width, size.height - cornerRadius)

            // bottom right corner
            arcTo(
                rect = Rect(
                    center = Offset(size.width - cornerRadius, size.height - cornerRadius),
                    radius = cornerRadius
                ),
                startAngleDegrees = 0f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )

            // along the bottom edge
            lineTo(cornerRadius, size.height)

            // bottom left corner
            arcTo(
                rect = Rect(
                    center = Offset(cornerRadius, size.height - cornerRadius),
                    radius = cornerRadius
                ),
                startAngleDegrees = 90f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )

            // to the horizontal centerline left of ticket
            lineTo(0f, (size.height / 2) + clipRadius)

            // clip circle
            arcTo(
                rect = Rect(
                    center = Offset(0f, size.height / 2),
                    radius = clipRadius
                ),
                startAngleDegrees = 90f,
                sweepAngleDegrees = -180f,
                forceMoveTo = false
            )

            // up the left side
            lineTo(0f, cornerRadius)

            // top left corner
            arcTo(
                rect = Rect(
                    center = Offset(cornerRadius, cornerRadius),
                    radius = cornerRadius
                ),
                startAngleDegrees = 180f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
        }
        // The top-left corner arc ends at (cornerRadius, 0), the point moveTo started from, so the
        // outline meets itself without a close() call.
        return ticketPath
    }
}
