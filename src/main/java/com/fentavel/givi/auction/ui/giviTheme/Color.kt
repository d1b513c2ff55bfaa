/*
 * Color constants for the giviTheme package. GiviTheme's palette draws on several of them, and the
 * auction theme imports the two accessible purples.
 */
package com.fentavel.givi.auction.ui.giviTheme

import androidx.compose.ui.graphics.Color

val GiviPurple = Color(0xFF8C70C6)

val GiviCool = Color(0xFF4DC7AA)
val GiviRed = Color(0xFFF76D62)
val AccessiblePurple = Color(0xFF8262C0)
val AccessiblePurpleDark = Color(0xFF463863)

val GiviBG = Color(0xFFE5E5E5)
val GiviTextPrimary = Color(0xFF4E5052)
val GiviTextSecondary = Color(0xFFB8BCBF)
val GiviIcon = Color(0xFF4E5052)
/**
 * Same RGB as GiviIcon at half opacity, so changing GiviIcon changes it too.
 */
val ClearIcon = GiviIcon.copy(alpha = 0.5f)
val GiviDivider = Color(0xFFD8D8D8)
val Error = Color(0xFFDF5649)
val Facebook = Color(0xFF1877F2)
