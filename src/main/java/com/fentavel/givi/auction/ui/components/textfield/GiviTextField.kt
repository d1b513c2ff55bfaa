/*
 * Three overloads share one look: an outlined field with text in auctionTextPrimary on white,
 * colored by giviTextFieldColors. The String and TextFieldValue overloads wrap the field in a
 * Column with an optional error line below, cap the length of what they report, and switch to
 * single-line mode when maxLines is 1. The third is a bare pass-through that takes a label and
 * caller-chosen colors instead. None holds state: each shows the value passed in, so a trimmed
 * value only appears once the caller passes it back.
 */
package com.fentavel.givi.auction.ui.components.textfield

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

/**
 * The app's white outlined text field. With [maxCharacters], input past that length is cut off;
 * with [isError] and a non-empty [errorMessage], the message is shown below the field.
 */
@Composable
fun GiviTextField(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    maxLines: Int = 1,
    maxCharacters: Int? = null,
    hint: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    errorMessage: String = "",
    onValueChanged: (String) -> Unit = {},
) {
    // modifier sizes the Column, and the field always fills the Column's width.
    Column(modifier = modifier) {
        // With maxCharacters 4, pasting "123456" reports "1234"; take leaves shorter input as it
        // is, and a null limit reports input unchanged.
        OutlinedTextField(
            value = text,
            onValueChange = { onValueChanged(if (maxCharacters != null) it.take(maxCharacters) else it) },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            placeholder = hint,
            trailingIcon = trailingIcon,
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = maxLines == 1,
            maxLines = maxLines,
            colors = giviTextFieldColors(),
        )
        // Both are needed: isError alone only changes the field's colors, and a message without
        // isError stays hidden.
        if (isError && errorMessage.isNotEmpty()) {
            ErrorLabel(message = errorMessage, modifier = Modifier.padding(top = 8.dp), fontSize = 12.sp)
        }
    }
}

/**
 * The same field for a TextFieldValue, so the caller also controls the cursor and selection.
 */
@Composable
fun GiviTextField(
    value: TextFieldValue,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    maxLines: Int = 1,
    maxCharacters: Int? = null,
    hint: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    errorMessage: String = "",
    onValueChanged: (TextFieldValue) -> Unit = {},
) {
    Column(modifier = modifier) {
        OutlinedTextField(
            value = value,
            onValueChange = {
                onValueChanged(
                    if (maxCharacters != null && it.text.length > maxCharacters) {
                        // copy keeps the edit's selection and composition and only shortens the
                        // text: with limit 3, "abcd" becomes "abc".
                        it.copy(text = it.text.take(maxCharacters))
                    } else {
                        // Input within the limit, or with no limit, is reported as the same
                        // object, selection included.
                        it
                    }
                )
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            placeholder = hint,
            trailingIcon = trailingIcon,
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = maxLines == 1,
            maxLines = maxLines,
            colors = giviTextFieldColors(),
        )
        // Same error rule as the String overload.
        if (isError && errorMessage.isNotEmpty()) {
            ErrorLabel(message = errorMessage, modifier = Modifier.padding(top = 8.dp), fontSize = 12.sp)
        }
    }
}

/** The app's outlined text field in the form of material's OutlinedTextField, on white. */
@Composable
fun GiviTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: @Composable (() -> Unit)? = null,
    colors: TextFieldColors = giviTextFieldColors(),
) = OutlinedTextField(
    value = value,
    onValueChange = onValueChange,
    modifier = modifier,
    label = label,
    trailingIcon = trailingIcon,
    visualTransformation = visualTransformation,
    keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions,
    colors = colors,
)

/**
 * Shared by all overloads. Only the text and background colors change; the border, cursor, label
 * and error colors stay material's outlined defaults.
 */
@Composable
private fun giviTextFieldColors() = TextFieldDefaults.outlinedTextFieldColors(
    textColor = auctionTextPrimary,
    backgroundColor = Color.White,
)
