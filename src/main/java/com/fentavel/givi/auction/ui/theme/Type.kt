/*
 * Every style uses proximaNova except button, which explicitly uses the platform default family at
 * 16sp SemiBold. The other styles keep Material's default sizes.
 */
package com.fentavel.givi.auction.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

val Typography = Typography(
    defaultFontFamily = proximaNova,
    button = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default
    )
)
