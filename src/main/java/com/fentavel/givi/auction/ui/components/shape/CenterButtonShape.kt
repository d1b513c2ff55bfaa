/*
 * Builds a bottom bar outline whose middle follows the upper part of a circle, leaving room for a
 * large button. Compose calls createOutline with the laid-out size. It converts the three dp
 * values to pixels and passes them to drawTicketPathSimple. That method traces the left end cap,
 * the top edge, the centre arc, the right end cap and the bottom edge, in that order. The bar
 * fills the bottom barHeight pixels, and the circle's lowest point sits bottomOffset above the
 * bottom edge.
 */
package com.fentavel.givi.auction.ui.components.shape

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos

/**
 * Bottom nav bar shape with space to nest a large button.
 */
class CenterButtonShape(
    private val barHeight: Dp,
    private val centerSize: Dp,
    private val bottomOffset: Dp
) : Shape {

    /**
     * Half the bar height is passed as the corner radius, so each end of the bar is a full
     * semicircle; a 64px bar gets 32px end caps. A new Path is built on every call.
     */
    override fun createOutline(
        size: Size, layoutDirection: LayoutDirection, density: Density
    ): Outline {
        return Outline.Generic(
            drawTicketPathSimple(
                size,
                barHeight.toPx(density),
                barHeight.toPx(density) / 2,
                centerSize.toPx(density),
                bottomOffset.toPx(density)
            )
        )
    }

    /**
     * Lets Dp values be converted outside a Density scope, so 16.dp at density 2.0 becomes 32f.
     */
    private fun Dp.toPx(density: Density): Float {
        with(density) { return this@toPx.toPx() }
    }

    // Draw the bar shape with the center cutout.
    private fun drawTicketPathSimple(
        size: Size,
        barHeight: Float,
        cornerRadius: Float,
        centerSize: Float,
        bottomOffset: Float
    ): Path {
        // This is the y of the bar's top edge; with height 90 and barHeight 60 it is 30.
        val offsetTopOfBar = size.height - barHeight

        // The path starts empty, so the first arcTo begins the outline at the bottom of the left
        // cap, (cornerRadius, height), which is the point the final bottom line returns to.
        val shapePath = Path().apply { reset() }

        // The circle has centre (width/2, height - bottomOffset - centerSize/2) and radius R =
        // centerSize/2. The repeated asin term is a = asin((centreY - barTop) / R). The top edge
        // meets the circle R·cos(a) either side of the centre, and the arc runs clockwise from π +
        // a to 2π - a over the circle's top. For example, barTop 30, centreY 50 and R 40 give a =
        // π/6, a half-chord of about 34.6, and an arc from 7π/6 to 11π/6. The ratio must lie
        // within -1..1, so the bar's top edge has to cross the circle.
        with(shapePath) {

            // left end arc
            arcTo(
                rect = Rect(
                    0f, offsetTopOfBar, cornerRadius * 2, size.height
                ),
                startAngleDegrees = 90f,
                sweepAngleDegrees = 180f,
                forceMoveTo = false
            )


            // top line, left half, up to where the top edge meets the center circle
            lineTo(
                (size.width / 2) - (cos(asin(((size.height - bottomOffset - centerSize + centerSize / 2 - offsetTopOfBar) / (centerSize / 2)).toDouble()).toFloat()) * (centerSize / 2)),
                offsetTopOfBar
            )

            // center arc
            arcToRad(

                rect = Rect(
                    (size.width / 2) - (centerSize / 2),
                    size.height - centerSize - bottomOffset,
                    (size.width / 2) + (centerSize / 2),
                    size.height - bottomOffset
                ),
                startAngleRadians = asin(((size.height - bottomOffset - centerSize + centerSize / 2 - offsetTopOfBar) / (centerSize / 2)).toDouble()).toFloat() + PI.toFloat(),
                sweepAngleRadians = PI.toFloat() - asin(((size.height - bottomOffset - centerSize + centerSize / 2 - offsetTopOfBar) / (centerSize / 2)).toDouble()).toFloat() * 2,
                forceMoveTo = false

            )
            // top of shape cont
            lineTo(
                size.width - cornerRadius * 2,
                offsetTopOfBar
            )

            // right end arc
            arcTo(
                rect = Rect(
                    size.width - cornerRadius * 2, offsetTopOfBar, size.width, size.height
                ),
                startAngleDegrees = -90f,
                sweepAngleDegrees = 180f,
                forceMoveTo = false
            )

            // bottom line
            lineTo(cornerRadius, size.height)
        }
        // The bottom line ends at the left cap's starting point, so the outline meets itself
        // without a close() call.
        return shapePath
    }
}
