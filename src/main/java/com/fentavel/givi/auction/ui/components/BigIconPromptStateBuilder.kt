/*
 * Collects prompt settings in mutable fields with defaults, then turns them into an immutable
 * BigIconPromptState. Callers set the fields first and call build() last, inside composition,
 * because build() falls back to Material button colors that can only be read from a composable.
 */
package com.fentavel.givi.auction.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.giviTheme.giviIcon

class BigIconPromptStateBuilder {
    var topBar: @Composable () -> Unit = {}
    /**
     * Empty strings are passed through as they are; build() does not check that any text was set.
     */
    var primaryText = ""
    var secondaryText = ""
    @DrawableRes var icon = R.drawable.icon_ticket_fill
    var iconTint: Color = giviIcon
    var primaryButtonText = ""
    var secondaryButtonText = ""
    var primaryButtonColors: ButtonColors? = null // null for default ButtonDefaults.buttonColors()
    var secondaryButtonColors: ButtonColors? = null // null for default ButtonDefaults.outlinedButtonColors()
    var onPrimaryButton: () -> Unit = {}
    var onSecondaryButton: () -> Unit = {}

    /**
     * Composable because the null-color fallbacks call composable ButtonDefaults functions that
     * read the current theme.
     */
    @Composable
    fun build(): BigIconPromptState {
        return BigIconPromptState(
            topBar = topBar,
            primaryText = primaryText,
            secondaryText = secondaryText,
            icon = icon,
            iconTint = iconTint,
            primaryButtonText = primaryButtonText,
            secondaryButtonText = secondaryButtonText,
            primaryButtonColors = primaryButtonColors ?: ButtonDefaults.buttonColors(),
            secondaryButtonColors = secondaryButtonColors ?: ButtonDefaults.outlinedButtonColors(),
            onPrimaryButton = onPrimaryButton,
            onSecondaryButton = onSecondaryButton
        )
    }
}
