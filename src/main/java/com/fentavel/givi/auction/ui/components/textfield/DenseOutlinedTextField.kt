/*
 * Builds an outlined field from BasicTextField plus material's OutlinedTextFieldDecorationBox
 * instead of OutlinedTextField, which lets it drop the minimum size and choose its own padding.
 * The field draws the text and cursor, the modifier paints the background in the field's shape,
 * and the decoration box adds the label, placeholder, icons and border. A single interaction
 * source ties them together, so focus drives the label position, the colors and the border. The
 * two overloads repeat one body and differ only in the value type and in passing value.text to the
 * decoration box.
 */
package com.fentavel.givi.auction.ui.components.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * An outlined text field like material's OutlinedTextField, but with no minimum height and, when
 * [dense], no vertical inner padding, so it can be made as short as its caller needs.
 */
@Composable
fun DenseOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    shape: Shape = MaterialTheme.shapes.small,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(),
    dense: Boolean = true,
) {
    // Remembered so focus and press state survive recomposition. The field reports into it, and
    // the decoration box and BorderBox read from it.
    val interactionSource = remember { MutableInteractionSource() }
    // A color in textStyle wins. An unspecified one falls back to the colors' text color for the
    // enabled state, so a style with no color on a disabled field gets the disabled text color.
    val textColor = textStyle.color.takeOrElse { colors.textColor(enabled).value }
    // maxLines is forced to 1 when singleLine, and the cursor takes the error cursor color when
    // isError.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.background(colors.backgroundColor(enabled).value, shape),
        enabled = enabled,
        textStyle = textStyle.merge(TextStyle(color = textColor)),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = if (singleLine) 1 else maxLines,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(colors.cursorColor(isError).value),
        decorationBox = { innerTextField ->
            TextFieldDefaults.OutlinedTextFieldDecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                isError = isError,
                label = label,
                placeholder = placeholder,
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                colors = colors,
                contentPadding = if (dense) {
                    // Drops only the top and bottom padding; start and end keep material's
                    // default, so the text still clears the outline at the sides.
                    TextFieldDefaults.outlinedTextFieldPadding(top = 0.dp, bottom = 0.dp)
                } else {
                    // Material's default padding on every side, still with no minimum height.
                    TextFieldDefaults.outlinedTextFieldPadding()
                },
                border = {
                    TextFieldDefaults.BorderBox(enabled, isError, interactionSource, colors, shape)
                },
            )
        },
    )
}

/** The same field for a [TextFieldValue], which carries the selection with the text. */
@Composable
fun DenseOutlinedTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    shape: Shape = MaterialTheme.shapes.small,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(),
    dense: Boolean = true,
) {
    // Same role as in the String overload: remembered per call site so focus survives
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // Same fallback as above: textStyle's own color first, then the enabled or disabled text
    // color.
    val textColor = textStyle.color.takeOrElse { colors.textColor(enabled).value }
    // onValueChange gets the whole TextFieldValue, so selection changes reach the caller even when
    // the text is unchanged. The decoration box gets only value.text, which it uses to decide
    // whether the label floats and the placeholder shows.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.background(colors.backgroundColor(enabled).value, shape),
        enabled = enabled,
        textStyle = textStyle.merge(TextStyle(color = textColor)),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = if (singleLine) 1 else maxLines,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(colors.cursorColor(isError).value),
        decorationBox = { innerTextField ->
            TextFieldDefaults.OutlinedTextFieldDecorationBox(
                value = value.text,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                isError = isError,
                label = label,
                placeholder = placeholder,
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                colors = colors,
                contentPadding = if (dense) {
                    // Same padding choice as the String overload.
                    TextFieldDefaults.outlinedTextFieldPadding(top = 0.dp, bottom = 0.dp)
                } else {
                    TextFieldDefaults.outlinedTextFieldPadding()
                },
                border = {
                    TextFieldDefaults.BorderBox(enabled, isError, interactionSource, colors, shape)
                },
            )
        },
    )
}
