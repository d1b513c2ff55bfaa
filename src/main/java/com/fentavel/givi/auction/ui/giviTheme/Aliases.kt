/*
 * Gives the Givi theme's colours second, lower-case names, with each property holding the value of
 * its capitalised counterpart, plus a composable getter for the toolbar gradient.
 */
package com.fentavel.givi.auction.ui.giviTheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush

// The screens import these values under lower-case names; each is the value of the same name
// in capitals. They stand in their own file, as the names' JVM getters would clash in that one.
val giviPurple = GiviPurple
val giviRed = GiviRed
val accessiblePurple = AccessiblePurple
val giviTextPrimary = GiviTextPrimary
val giviTextSecondary = GiviTextSecondary
val giviIcon = GiviIcon
val clearIcon = ClearIcon
val giviDivider = GiviDivider

val giviToolbarGradient: Brush
    @Composable
    get() = GiviToolbarGradient

// The Givi palette's primary colour, as in its LightColorPalette.
val Primary = GiviCool
