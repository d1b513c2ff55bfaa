/*
 * Thin wrappers over material Button, OutlinedButton, TextButton and IconButton that forward every
 * argument unchanged, so app screens have one place to change button defaults. Only the outlined
 * border and the clear icon carry app-specific defaults; the rest are material's own.
 * GiviTextButton exposes no shape or padding, so material's text button values always apply to it.
 * ClearButton draws only the Clear icon, with label as its content description for accessibility
 * services.
 */
package com.fentavel.givi.auction.ui.components.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.fentavel.givi.auction.ui.giviTheme.clearIcon

object GiviButtonDefaults {
    /**
     * Border width for GiviOutlinedButton's default border, which is drawn in the theme's primary
     * color. Passing a different border, or null for none, bypasses it.
     */
    val outlinedBorderSize = 1.dp
}

/** The app's filled button. */
@Composable
fun GiviButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = MaterialTheme.shapes.small,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) = Button(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    shape = shape,
    colors = colors,
    contentPadding = contentPadding,
    content = content,
)

/** The app's outlined button. */
@Composable
fun GiviOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = MaterialTheme.shapes.small,
    border: BorderStroke? = BorderStroke(GiviButtonDefaults.outlinedBorderSize, MaterialTheme.colors.primary),
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) = OutlinedButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    shape = shape,
    border = border,
    colors = colors,
    contentPadding = contentPadding,
    content = content,
)

/** The app's text button. */
@Composable
fun GiviTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.textButtonColors(),
    content: @Composable RowScope.() -> Unit,
) = TextButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    colors = colors,
    content = content,
)

/** An icon button that clears something, such as a text field; [label] is read out for it. */
@Composable
fun ClearButton(
    label: String = "Clear",
    color: Color = clearIcon,
    onClick: () -> Unit,
) = IconButton(onClick = onClick) {
    // The tint is used as given; the icon doesn't take its color from LocalContentColor.
    Icon(imageVector = Icons.Filled.Clear, contentDescription = label, tint = color)
}
