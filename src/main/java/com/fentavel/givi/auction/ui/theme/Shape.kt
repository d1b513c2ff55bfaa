/*
 * Material shapes used by both themes: 8dp rounded corners for small and medium components, and
 * square corners for large ones.
 */
package com.fentavel.givi.auction.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(0.dp)
)
