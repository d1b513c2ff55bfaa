/*
 * Shows a screen for entering a six-digit verification code on a purple gradient background.
 * CodeEntryScreen reads the current code from a CodeEntryState that rememberCodeEntryState keeps
 * across recompositions. MainContent sends each accepted edit back up through onCodeUpdated, which
 * stores it with updateCode and calls onSubmit once the code has six characters. The text field
 * accepts only digits, at most six of them, and its clear button empties the code, refocuses the
 * field and shows the keyboard. Back and resend taps go straight to the caller, and two previews
 * show the screen with a full code and with an empty one.
 */
package com.fentavel.givi.otp

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.button.ClearButton
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.auction.ui.giviTheme.giviTextPrimary
import com.fentavel.givi.auction.ui.giviTheme.giviTextSecondary
import com.fentavel.givi.auction.ui.theme.robotoMono

/**
 * remember hands back the same CodeEntryState on every recomposition of the caller, so what has
 * been typed is not lost when the screen redraws.
 */
@Composable
fun rememberCodeEntryState() = remember {
    CodeEntryState()
}

/**
 * onSubmit takes no arguments, so the caller reads the code from the same state object it passed
 * in.
 */
@Composable
fun CodeEntryScreen(
    state: CodeEntryState,
    onBack: () -> Unit,
    onResendCode: () -> Unit,
    onSubmit: () -> Unit
) {
    // The brush is set on the Scaffold modifier, and the Scaffold and top bar both use transparent
    // backgrounds so the gradient shows behind them.
    val background = Brush.verticalGradient(
        listOf(
            Color(0xFF8C70C6),
            Color(0xFF463863)
        )
    )

    Scaffold(
        modifier = Modifier.background(background),
        topBar = { TopContent(onBack) },
        backgroundColor = Color.Transparent
    ) { paddings ->
        MainContent(
            code = state.code,
            modifier = Modifier
                .padding(paddings)
                .padding(16.dp),
            onCodeUpdated = {
                state.updateCode(it)
                // A complete 6-digit code is submitted right away
                if(it.length == 6) {
                    // updateCode runs first, so the state already holds the six digits here. Any
                    // edit that keeps the length at 6, such as replacing a selected digit, calls
                    // onSubmit again.
                    onSubmit()
                }
            },
            onResendCode = onResendCode
        )
    }
}

@Composable
@Preview
private fun CodeEntryPreview() {
    // The code is set straight on the state, outside the screen's onCodeUpdated handler, so
    // onSubmit is not called. The preview shows six digits and the clear button.
    val state = CodeEntryState().apply {
        updateCode("123456")
    }

    GiviTheme {
        CodeEntryScreen(
            state = state,
            onBack = {},
            onResendCode = {},
            onSubmit = {}
        )
    }
}

@Composable
@Preview
private fun CodeEntryPreviewNoCode() {
    // With no code the field shows its placeholder, and no clear button appears because the code
    // is blank.
    val state = CodeEntryState()

    GiviTheme {
        CodeEntryScreen(
            state = state,
            onBack = {},
            onResendCode = {},
            onSubmit = {}
        )
    }
}


@Composable
private fun TopContent(
    onBack: () -> Unit
) {
    // The title is empty and elevation is zero, so only the back arrow shows and no shadow falls
    // across the gradient.
    TopAppBar(
        title = { },
        navigationIcon = {
            IconButton(
                onClick = onBack
            ) {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = null
                )
            }
        },
        backgroundColor = Color.Transparent,
        elevation = 0.dp,
    )
}

@Composable
private fun MainContent(
    code: String,
    modifier: Modifier = Modifier,
    onCodeUpdated: (code: String) -> Unit,
    onResendCode: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    // remember keeps one FocusRequester attached to the text field across recompositions, so the
    // clear button can refocus that same field.
    val focusRequester = remember { FocusRequester() }
    // The controller may be null, so it is called with ?. below.
    val keyboardController = LocalSoftwareKeyboardController.current

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The image comes first in the Box, so the Column is drawn on top of it. It is pushed down
        // 160dp and made half transparent.
        Image(
            painter = painterResource(R.drawable.image_givi_globe),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .alpha(0.5f)
                .padding(top = 160.dp)
        )

        // Vertical scrolling lets the column still be reached when there is too little height for
        // it, for example while the keyboard is open.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(30.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Enter Verification Code",
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )

            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = "Enter the 6-digit verification code.",
                color = Color.White,
                fontSize = 18.sp,
                textAlign = TextAlign.Center
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                OutlinedTextField(
                    value = code,
                    onValueChange = {
                        if(TextUtils.isDigitsOnly(it) && it.length <= 6) {
                            // isDigitsOnly is true for an empty string, so deleting the last digit
                            // still gets through. A seventh digit ("1234567") is dropped, and
                            // because the field's value comes from state, it keeps showing the
                            // previous six digits.
                            onCodeUpdated(it.trimEnd())
                        }
                    },
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .padding(top = 80.dp)
                        .fillMaxWidth(),
                    textStyle = TextStyle(
                        fontSize = 18.sp,
                        fontFamily = robotoMono,
                        letterSpacing = 8.sp,
                        textAlign = TextAlign.Center
                    ),
                    placeholder = {
                        Text(
                            text = "123456",
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                    },
                    trailingIcon = if(code.isBlank()) null else {{
                        ClearButton {
                            // This passes through the screen's handler with length 0, so the code
                            // is cleared in the state and onSubmit is not called.
                            onCodeUpdated("")
                            // After clearing, the field takes focus and the keyboard opens so a
                            // new code can be typed straight away.
                            focusRequester.requestFocus()
                            keyboardController?.show()
                        }
                    }},
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                    keyboardActions = KeyboardActions(onDone = {
                        focusManager.clearFocus()
                    }),
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = giviTextPrimary,
                        backgroundColor = Color.White,
                        placeholderColor = giviTextSecondary,
                    ),
                )

                // The resend tap goes straight to the caller; the code typed so far is left as it
                // is.
                TextButton(
                    onClick = onResendCode
                ) {
                    Text(
                        text = "Request new code",
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
