/*
 * Wraps content in MaterialTheme with this package's Typography and Shapes. Its light palette
 * takes its primary colors from giviTheme's accessible purples.
 */
package com.fentavel.givi.auction.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.fentavel.givi.auction.ui.giviTheme.AccessiblePurple
import com.fentavel.givi.auction.ui.giviTheme.AccessiblePurpleDark

/**
 * Differs from GiviTheme's palette only in primary, background and the added primaryVariant. The
 * other set roles hold the same values.
 */
private val LightColorPalette = lightColors(
    primary = AccessiblePurple,
    primaryVariant = AccessiblePurpleDark,
    background = AuctionBG,
    surface = Color.White,
    error = Error,
    onPrimary = Color.White,
    onSurface = AuctionTextPrimary,
    onError = Color.White,
)

@Composable
fun AuctionTheme(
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
