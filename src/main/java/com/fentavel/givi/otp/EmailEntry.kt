/*
 * Renders an email entry screen in Jetpack Compose: a transparent top bar with a back arrow, a
 * title, subtitle and email field over a faded globe image, and a Continue button at the bottom,
 * all on a purple vertical gradient. The text comes from an EmailEntryState that
 * rememberEmailEntryState keeps across recompositions. Edits flow from the text field through
 * MainContent's onEmailUpdated into state.updateEmail. Pressing Continue calls state.validateEmail
 * and passes its Boolean result to the caller's onSubmit.
 */
package com.fentavel.givi.otp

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
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.button.GiviButton
import com.fentavel.givi.auction.ui.components.button.ClearButton
import com.fentavel.givi.auction.ui.components.textfield.GiviTextField
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.giviTheme.clearIcon
import com.fentavel.givi.auction.ui.giviTheme.giviTextPrimary
import com.fentavel.givi.auction.ui.giviTheme.giviTextSecondary

/**
 * remember has no keys, so the state is built once per call site; later changes to title, subtitle
 * or initialEmail on recomposition are ignored.
 */
@Composable
fun rememberEmailEntryState(
    title: String,
    subtitle: String,
    initialEmail: String = "",
): EmailEntryState {
    return remember { EmailEntryState(title, subtitle, initialEmail) }
}

@Composable
fun EmailEntryScreen(
    state: EmailEntryState,
    onBack: () -> Unit,
    onSubmit: (Boolean) -> Unit,
) {
    // The gradient sits on the Scaffold's modifier and backgroundColor is transparent, so the one
    // gradient shows behind the top bar, the content and the bottom bar alike.
    Scaffold(
        modifier = Modifier
            .background(Brush.verticalGradient(listOf(Color(0xFF8C70C6), Color(0xFF463863)))),
        topBar = { TopContent(onBack) },
        // The submit callback receives whether the entered email is valid
        bottomBar = { BottomContent(onSubmit = { onSubmit(state.validateEmail()) }) },
        backgroundColor = Color.Transparent,
    ) { paddingValues ->
        MainContent(
            state.email,
            state.title,
            state.subtitle,
            state::updateEmail,
            Modifier
                .padding(paddingValues)
                .padding(16.dp),
        )
    }
}

/**
 * Only the title and subtitle are given, so the preview starts with the default initial email and
 * no-op back and submit callbacks.
 */
@Preview(showBackground = true)
@Composable
private fun EmailEntryPreview() {
    val state = rememberEmailEntryState(
        "Let's find your ticket",
        "Enter the email used when registering for this event",
    )
    GiviTheme {
        EmailEntryScreen(
            state,
            {},
            {},
        )
    }
}

@Composable
private fun TopContent(onBack: () -> Unit) {
    // Zero elevation and a transparent background let the gradient show through, and the empty
    // title leaves just the back arrow visible.
    TopAppBar(
        backgroundColor = Color.Transparent,
        elevation = 0.dp,
        title = { Text("") },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "back")
            }
        },
    )
}

@Composable
private fun BottomContent(onSubmit: () -> Unit) {
    GiviButton(
        onClick = onSubmit,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.White,
            contentColor = accessiblePurple,
        ),
    ) {
        Text("Continue")
    }
}

/**
 * Holds no email state of its own: it shows the email it is given and reports every edit upward,
 * so the caller's state decides what is displayed.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun MainContent(
    email: String,
    title: String,
    subtitle: String,
    onEmailUpdated: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    // The controller can be null, which is why showing the keyboard later uses a safe call.
    val softKeyboardController = LocalSoftwareKeyboardController.current

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Being drawn first in the Box puts the half-transparent globe beneath the column, and its
        // 160.dp top padding pushes it down below the heading.
        Image(
            painterResource(R.drawable.image_givi_globe),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .alpha(.5F)
                .padding(top = 160.dp),
        )

        // The vertical scroll lets the column's contents be scrolled when they are taller than the
        // space left for them.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(30.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                title,
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            Text(
                subtitle,
                modifier = Modifier
                    .padding(top = 8.dp),
                color = Color.White,
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
            )

            GiviTextField(
                text = email,
                onValueChanged = { onEmailUpdated(it.trimEnd()) },
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .padding(top = 140.dp),
                hint = { Text("Email address", color = giviTextSecondary) },
                keyboardActions = KeyboardActions(
                    onDone = { focusManager.clearFocus() },
                ),
                keyboardOptions = KeyboardOptions.Default
                    .copy(
                        keyboardType = KeyboardType.Email,
                    ),
                trailingIcon = {
                    if (email.isNotBlank()) {
                        // After the email is emptied, focus is requested back on the field and the
                        // keyboard is reopened, so typing can resume without another tap.
                        ClearButton(
                            color = clearIcon,
                            onClick = {
                                onEmailUpdated("")
                                focusRequester.requestFocus()
                                softKeyboardController?.show()
                            },
                        )
                    }
                },
            )
        }
    }
}
