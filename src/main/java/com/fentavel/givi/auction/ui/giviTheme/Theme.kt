/*
 * Wraps content in MaterialTheme with a light palette built from giviTheme colors, but takes
 * Typography and Shapes from the auction theme package. It also exposes a toolbar gradient brush
 * cached per composition.
 */
package com.fentavel.givi.auction.ui.giviTheme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.fentavel.givi.auction.ui.theme.Shapes
import com.fentavel.givi.auction.ui.theme.Typography

/**
 * Only the listed roles are set. lightColors fills the rest, such as secondary and onBackground,
 * with Material defaults.
 */
private val LightColorPalette = lightColors(
    primary = GiviCool,
    background = GiviBG,
    surface = Color.White,
    error = Error,
    onPrimary = Color.White,
    onSurface = GiviTextPrimary,
    onError = Color.White,
)

val GiviToolbarGradient: Brush
    @Composable
    get() {
        // remember keeps one Brush per call site, so recomposition reuses it instead of building a
        // new gradient. This is also why the getter is composable.
        return remember {
            // The first stop has the same value as GiviPurple but is written out, so editing
            // GiviPurple leaves the gradient unchanged.
            val brush = Brush.verticalGradient(
                listOf(
                    Color(0xFF8C70C6),
                    Color(0xFF7A5EA6),
                    Color(0xFF6C508D)
                )
            )
            brush
        }
    }

@Composable
fun GiviTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // darkTheme is not used; the light palette is always applied.
    MaterialTheme(
        colors = LightColorPalette,
        typography = Typography,
        shapes = Shapes,
        content = content,
    )
}
