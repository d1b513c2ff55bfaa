/*
 * Carries the content of a big-icon prompt: a composable top bar, two texts, a tinted drawable
 * icon and two buttons with labels, colors and click handlers.
 */
package com.fentavel.givi.auction.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.material.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.fentavel.givi.auction.ui.giviTheme.giviIcon

/**
 * Button colors have no defaults here, while the tint and both handlers do.
 */
data class BigIconPromptState(
    val topBar: @Composable () -> Unit,
    val primaryText: String,
    val secondaryText: String,
    @DrawableRes val icon: Int,
    val iconTint: Color = giviIcon,
    val primaryButtonText: String,
    val secondaryButtonText: String,
    val primaryButtonColors: ButtonColors,
    val secondaryButtonColors: ButtonColors,
    val onPrimaryButton: () -> Unit = {},
    val onSecondaryButton: () -> Unit = {},
)
