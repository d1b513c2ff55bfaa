/*
 * Builds a Compose screen where the user enters a 6-digit verification code, either by typing it
 * or from an SMS delivered through the user-consent broadcast. CodeEntryScreen wraps a gradient
 * Scaffold around a top bar with a back button and MainContent. It reads the current code and
 * event details from a CodeEntryState and writes edits back through updateCode. Typed and SMS
 * input both pass the same filter: digits only and at most 6 characters. Accepted input goes
 * through a single onCodeUpdated path, which stores the code and calls onSubmit once the length
 * reaches 6. Callers should get the state from rememberCodeEntryState so it survives
 * recomposition.
 */
package com.fentavel.givi.otp.auction.findTicket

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
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.TopCenter
import androidx.compose.ui.ExperimentalComposeUiApi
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
import com.fentavel.givi.otp.SmsRetrieverUserConsentBroadcast

/**
 * Screen for entering the one time passcode sent to confirm the user
 *
 * [state] present state of the screen (see [rememberCodeEntryState])
 * [onBack] called when the back button is tapped
 * [onResendCode] called when the resend code button is tapped
 * [onSubmit] called to submit the code
 */
@Composable
fun CodeEntryScreen(
    state: CodeEntryState,
    onBack: () -> Unit,
    onResendCode: () -> Unit,
    onSubmit: () -> Unit,
) {
    // The gradient runs vertically from the first color at the top to the second at the bottom,
    // and it is painted as the Scaffold's background modifier.
    val brush =  Brush.verticalGradient(listOf(
        Color(0xFF8C70C6),
        Color(0xFF463863),
    ))
    // The Scaffold's own background is transparent; an opaque color would cover the gradient drawn
    // by the modifier.
    Scaffold(
        modifier = Modifier.background(brush),
        topBar = { TopContent(onBack) },
        backgroundColor = Color.Transparent,
    ) {
        // padding(it) applies the Scaffold's insets so content starts below the top bar, then 16dp
        // is added as a margin. Submission is tied to the stored length, so it fires on every
        // update that lands on exactly 6 digits. For example, typing the sixth digit ("12345" to
        // "123456") submits. Clearing the code and typing six digits again submits again.
        MainContent(
            code = state.code,
            eventName = state.eventName,
            destination = state.destination,
            modifier = Modifier
                .padding(it)
                .padding(16.dp),
            onCodeUpdated = { newCode ->
                state.updateCode(newCode)
                if (newCode.length == 6) onSubmit()
            },
            onResendCode = onResendCode,
        )
    }
}

/**
 * Shows the screen with a full code, so the clear button appears as the field's trailing icon.
 */
@Preview
@Composable private fun CodeEntryPreview() {
    val state = CodeEntryState("Example Event", "email@example.com")
    state.updateCode("123456")
    GiviTheme {
        CodeEntryScreen(
            state = state,
            onBack = { },
            onResendCode = { },
            onSubmit = { },
        )
    }
}

@Preview
@Composable private fun CodeEntryPreviewNoCode() {
    // With no code set, the field shows its placeholder and has no trailing clear button.
    val state = CodeEntryState("Example Event", "email@example.com")
    GiviTheme {
        CodeEntryScreen(
            state = state,
            onBack = { },
            onResendCode = { },
            onSubmit = { },
        )
    }
}

@Preview
@Composable private fun CodeEntryPreviewExisting() {
    // Starts from a state whose code is already filled in before the screen is composed.
    val state = CodeEntryState("Example Event", "email@example.com")
    state.updateCode("123456")
    GiviTheme {
        CodeEntryScreen(
            state = state,
            onBack = { },
            onResendCode = { },
            onSubmit = { },
        )
    }
}

/**
 * remember has no keys, so the state is built once for this call site. Later changes to eventName
 * or destination passed here do not replace it.
 */
@Composable fun rememberCodeEntryState(
    eventName: String?,
    destination: String,
) = remember { CodeEntryState(eventName, destination) }

/**
 * Top bar content for the code entry screen
 *
 * [onBack] called when the back button is tapped
 */
@Composable
private fun TopContent(onBack: () -> Unit) = TopAppBar(
    title = { },
    navigationIcon = { IconButton(onBack) { CodeEntryComposables.lambda2() } },
    backgroundColor = Color.Transparent,
    elevation = 0.dp,
)

/**
 * Main content for the code entry screen
 *
 * [code] the code entered so far
 * [eventName] the name of the event the code is for, if known
 * [onCodeUpdated] called when the code is modified
 * [onResendCode] called when the user requests a new code
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun MainContent(
    code: String,
    eventName: String?,
    destination: String,
    modifier: Modifier = Modifier,
    onCodeUpdated: (String) -> Unit,
    onResendCode: () -> Unit,
) {
    // The focus manager is used by the keyboard's Done action to drop focus, which hides the
    // keyboard.
    val focusManager = LocalFocusManager.current
    // The requester is attached to the text field so the clear button can move focus back to it.
    val focusRequester = remember { FocusRequester() }
    // The controller can be null, so it is called with ?. when the keyboard is reopened.
    val keyboardController = LocalSoftwareKeyboardController.current

    // The Box stacks the half-transparent globe image behind the Column. The image is declared
    // first, so the text and field draw on top of it.
    Box(modifier = modifier) {
        Image(
            painter = painterResource(R.drawable.image_givi_globe),
            contentDescription = null,
            modifier = Modifier
                .align(TopCenter)
                .alpha(0.5f)
                .padding(top = 160.dp)
        )
        // Scrolling keeps the field and buttons reachable on short screens or when the keyboard
        // takes up space.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            horizontalAlignment = CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(30.dp),
        ) {
            Text(
                text = "Let's make sure it's you",
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )

            // The event line is shown only when an event name was given.
            eventName?.let {
                Text(
                    text = "Event Found: $eventName",
                    modifier = Modifier.padding(top = 8.dp),
                    color = Color.White,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                )
            }

            Text(
                text = "Enter the 6-digit verification code sent to $destination.",
                modifier = Modifier.padding(top = 8.dp),
                color = Color.White,
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
            )

            Column(
                horizontalAlignment = CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // An incoming message is accepted only if it is made entirely of digits and is at
                // most 6 characters long. Anything else is ignored without any feedback. An
                // accepted 6-digit message goes through onCodeUpdated and therefore submits at
                // once.
                SmsRetrieverUserConsentBroadcast(6) { message ->
                    if (
                        TextUtils.isDigitsOnly(message)
                        && message.length <= 6
                    ) {
                        val newText = message
                            .trimEnd()
                        onCodeUpdated(newText)
                    }
                }
                // The field is controlled by the stored code, so an edit that fails the filter is
                // never stored and the field keeps its previous text. For example, pasting "12a4"
                // or typing a seventh digit leaves the code unchanged.
                OutlinedTextField(
                    value = code,
                    onValueChange = {
                        if (
                            TextUtils.isDigitsOnly(it)
                            && it.length <= 6
                        ) {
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
                        textAlign = TextAlign.Center,
                    ),
                    placeholder = {
                        Text(
                            text = "123456",
                            modifier = Modifier.fillMaxWidth(),
                            color = giviTextSecondary,
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center,
                        )
                    },
                    trailingIcon = if (code.isNotBlank()) { {
                        // The clear button exists only while the code is not blank.
                        ClearButton {
                            // Clearing stores an empty code, then refocuses the field and shows
                            // the keyboard so the user can retype straight away.
                            onCodeUpdated("")
                            focusRequester.requestFocus()
                            keyboardController?.show()
                        }
                    } } else null,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = giviTextPrimary,
                        backgroundColor = Color.White,
                        placeholderColor = giviTextSecondary,
                    ),
                )

                // Resending only calls the callback; the code already entered stays in the field.
                TextButton(onResendCode) {
                    Text("Resend Code")
                }
            }
        }
    }
}
