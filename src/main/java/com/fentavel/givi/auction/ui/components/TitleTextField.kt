/*
 * Titled text-input building blocks that stack a FieldHeader above one or two GiviTextField inputs
 * inside a Column with 8 dp between children. The two TitleTextField overloads differ only in
 * taking a plain String or a TextFieldValue together with the matching callback type. Each
 * overload forwards its settings unchanged to GiviTextField. TitleDoubleTextField shares one
 * header, enabled flag and error state between two inputs and shows a single error label beneath
 * both. The previews render these variants inside AuctionTheme.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.auction.ui.components.textfield.ErrorLabel
import com.fentavel.givi.auction.ui.components.textfield.GiviTextField
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionHintText

/**
 * A variant of [GiviTextField] with added title.
 *
 * The header title is generated using a [FieldHeader].
 */
@Composable
fun TitleTextField(
    text: String,
    title: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    required: Boolean = false,
    maxLines: Int = 1,
    maxCharacters: Int? = null,
    placeholder: String = title,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    errorMessage: String = "",
    onValueChanged: (String) -> Unit = {},
) {
    // The caller's modifier goes on the Column, so padding or size applies to header and field
    // together. The inner field always gets its own fillMaxWidth, so it stretches to whatever
    // width the Column ends up with.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // required is passed only to the header, so any required marking appears there and not on
        // the input.
        FieldHeader(
            title = title,
            required = required,
        )

        // placeholder defaults to title, so an untitled hint is impossible. With title "Price" and
        // no placeholder, the hint text is also "Price", drawn in auctionHintText.
        GiviTextField(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            maxLines = maxLines,
            maxCharacters = maxCharacters,
            hint = {
                Text(
                    text = placeholder,
                    color = auctionHintText,
                )
            },
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            visualTransformation = visualTransformation,
            trailingIcon = trailingIcon,
            isError = isError,
            errorMessage = errorMessage,
            onValueChanged = onValueChanged,
        )
    }
}

/**
 * A variant of [GiviTextField] with added title.
 *
 * The header title is generated using a [FieldHeader].
 */
@Composable
fun TitleTextField(
    value: TextFieldValue,
    title: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    required: Boolean = false,
    maxLines: Int = 1,
    maxCharacters: Int? = null,
    placeholder: String = title,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    errorMessage: String = "",
    onValueChanged: (TextFieldValue) -> Unit = {},
) {
    // This overload takes a TextFieldValue, which carries selection and composition along with the
    // text. Use it when the caller must control the cursor or selection. The String overload above
    // is enough when only the text matters.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        FieldHeader(
            title = title,
            required = required,
        )

        // onValueChanged receives the whole TextFieldValue, so the caller has to store it back to
        // keep the selection GiviTextField reports.
        GiviTextField(
            value = value,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            maxLines = maxLines,
            maxCharacters = maxCharacters,
            hint = {
                Text(
                    text = placeholder,
                    color = auctionHintText,
                )
            },
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            visualTransformation = visualTransformation,
            trailingIcon = trailingIcon,
            isError = isError,
            errorMessage = errorMessage,
            onValueChanged = onValueChanged,
        )
    }
}

/**
 * A variant of [GiviTextField] with added title and with two values.
 *
 * The header title is generated using a [FieldHeader].
 */
@Composable
fun TitleDoubleTextField(
    text1: String,
    text2: String,
    title: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    required: Boolean = false,
    isError: Boolean = false,
    errorMessage: String = "",
    placeholder1: String = title,
    placeholder2: String = title,
    keyboardOptions1: KeyboardOptions = KeyboardOptions.Default,
    keyboardOptions2: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onValue1Changed: (String) -> Unit = {},
    onValue2Changed: (String) -> Unit = {},
) {
    // Both inputs share title, enabled and isError. Keyboard options and change callbacks are
    // separate for each input, while keyboardActions is shared.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        FieldHeader(
            title = title,
            required = required,
        )

        // maxLines and maxCharacters are not passed to either field, so GiviTextField's own
        // defaults apply to both. errorMessage is also withheld here; only isError reaches each
        // field, so both are marked at once.
        GiviTextField(
            text = text1,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            hint = {
                Text(
                    text = placeholder1,
                    color = auctionHintText,
                )
            },
            keyboardOptions = keyboardOptions1,
            keyboardActions = keyboardActions,
            isError = isError,
            onValueChanged = onValue1Changed,
        )
        // The second field differs from the first only in its text, placeholder, keyboard options
        // and callback.
        GiviTextField(
            text = text2,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            hint = {
                Text(
                    text = placeholder2,
                    color = auctionHintText,
                )
            },
            keyboardOptions = keyboardOptions2,
            keyboardActions = keyboardActions,
            isError = isError,
            onValueChanged = onValue2Changed,
        )

        // Show error message if provided
        if (isError && errorMessage.isNotEmpty()) {
            // This one label stands in for both fields' messages. It shows only when isError is
            // true and errorMessage is non-empty, so isError with "" highlights the fields with no
            // text below them.
            ErrorLabel(
                message = errorMessage,
                fontSize = 12.sp,
            )
        }
    }
}

//<editor-fold desc="Previews">
@Preview
@Composable
private fun SinglePreview() {
    // AuctionTheme wraps every preview so theme values are available during rendering.
    AuctionTheme {
        // No placeholder is given, so the hint falls back to "Title".
        TitleTextField(
            modifier = Modifier.padding(16.dp),
            text = "",
            title = "Title",
        )
    }
}

@Preview
@Composable
private fun SingleMultiline1Preview() {
    AuctionTheme {
        // maxLines = 2 reaches only GiviTextField. It limits the input, not the longer header
        // title.
        TitleTextField(
            modifier = Modifier.padding(16.dp),
            text = "Title",
            title = "AMERICA THE WONDERFUL",
            maxLines = 2
        )
    }
}

@Preview
@Composable
private fun SingleMultiline2Preview() {
    AuctionTheme {
        // The title is twice as long as in the previous preview, while the input text and maxLines
        // stay the same.
        TitleTextField(
            modifier = Modifier.padding(16.dp),
            text = "Title",
            title = "AMERICA THE WONDERFUL AMERICA THE WONDERFUL",
            maxLines = 2
        )
    }
}

@Preview
@Composable
private fun SingleMultiline3Preview() {
    AuctionTheme {
        // This preview pairs an empty text with maxLines = 2, so the hint falls back to the title.
        TitleTextField(
            modifier = Modifier.padding(16.dp),
            text = "",
            title = "Title",
            maxLines = 2
        )
    }
}

@Preview
@Composable
private fun SingleRequiredPreview() {
    AuctionTheme {
        // required = true reaches only FieldHeader, so this preview shows the header's required
        // state.
        TitleTextField(
            modifier = Modifier.padding(16.dp),
            text = "",
            title = "Title",
            required = true,
        )
    }
}

@Preview
@Composable
private fun DoublePreview() {
    AuctionTheme {
        // Both placeholders default to "Title", so the two inputs share the same hint.
        TitleDoubleTextField(
            modifier = Modifier.padding(16.dp),
            text1 = "",
            text2 = "",
            title = "Title",
        )
    }
}

@Preview
@Composable
private fun DoubleRequiredPreview() {
    AuctionTheme {
        // With isError left false, no ErrorLabel is composed under the two fields here.
        TitleDoubleTextField(
            modifier = Modifier.padding(16.dp),
            text1 = "",
            text2 = "",
            title = "Title",
            required = true,
        )
    }
}
//</editor-fold>
