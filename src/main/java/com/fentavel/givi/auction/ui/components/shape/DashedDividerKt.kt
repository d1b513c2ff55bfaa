/*
 * Draws a dashed straight line across a Canvas whose size comes from the caller's modifier. A
 * private preview shows a black horizontal divider.
 */
@file:JvmName("DashedDividerKt")

package com.fentavel.givi.auction.ui.components.shape

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview(
    name = "Horizontal dashed divider",
    showBackground = true,
    widthDp = 160,
    group = "composables"
)
@Composable
private fun DashedDividerPreview() {
    DashedDivider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp), color = Color.Black
    )
}

/**
 * Intervals alternate drawn and skipped lengths in pixels, so their count must be even. Phase
 * shifts where the pattern starts, so the defaults begin the line with a 10px gap.
 */
@Composable
fun DashedDivider(
    modifier: Modifier,
    isHorizontal: Boolean = true,
    color: Color = MaterialTheme.colors.onSurface,
    phase: Float = 10f,
    intervals: FloatArray = floatArrayOf(10f, 10f)
) {
    Canvas(
        modifier = modifier
    ) {
        // No strokeWidth is passed, so a hairline is drawn. A vertical line needs a modifier that
        // gives the canvas height.
        drawLine(
            color = color,
            start = Offset(x = 0f, y = 0f),
            end = Offset(

                // this is always true or always false for a single composable
                x = if (isHorizontal) size.width else 0f,
                y = if (isHorizontal.not()) size.height else 0f
            ),
            pathEffect = PathEffect.dashPathEffect(
                intervals = intervals, phase = phase
            )
        )
    }
}
