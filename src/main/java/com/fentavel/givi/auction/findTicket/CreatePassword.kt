/*
 * Builds the password-creation screen shown once a ticket has been found, and sends the chosen
 * password to the account view model. A single CreatePasswordState carries the alert, the password
 * input and the ticket, and every composable here reads from it. CreatePasswordScreen draws the
 * alert and, only when a ticket is present, the content. Edits go back into the state through
 * updatePassword, and canContinue gates the submit button. Pressing that button calls setPassword
 * with the ticket's account id, email and reset key.
 */
package com.fentavel.givi.auction.findTicket

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.Alert
import com.fentavel.givi.auction.ui.components.AlertState
import com.fentavel.givi.auction.ui.components.PasswordState
import com.fentavel.givi.auction.ui.components.PasswordStrengthDisplay
import com.fentavel.givi.auction.ui.components.TitleTextField
import com.fentavel.givi.auction.ui.components.rememberAlertState
import com.fentavel.givi.auction.ui.components.button.GiviButton
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionButtonColors
import com.fentavel.givi.auction.ui.theme.auctionStdAction
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.repository.provider.AccountRepositoryProvider
import com.fentavel.givi.viewmodel.AccountViewModel

/**
 * Creates the screen state and keeps it across recompositions. remember has no keys, so only the
 * alertState and passwordState passed on the first composition are used, and later arguments are
 * ignored.
 */
@Composable
fun rememberCreatePasswordState(
    alertState: AlertState = rememberAlertState(),
    passwordState: PasswordState = PasswordState()
) = remember {
    CreatePasswordState(
        alertState = alertState, passwordState = passwordState
    )
}

/**
 * Entry point for the screen. The view model comes from the standard viewModel() lookup, so
 * callers that pass none share the owner's instance built by the account factory.
 */
@Composable
fun CreatePasswordScreen(
    state: CreatePasswordState,
    model: AccountViewModel = viewModel(factory = AccountViewModel.Factory(repository = AccountRepositoryProvider.repo)),
    onExit: () -> Unit = {}
) {

    // The alert is drawn over the content only while its visibility flag is set. Calling showAlert
    // from the bottom bar is expected to turn that flag on.
    if(state.alertState.visibility) {
        Alert(state = state.alertState)
    }

    // When ticketStatus is null nothing but the alert is shown. The ticket captured here as it
    // also supplies the account data sent on continue.
    state.ticketStatus?.let {
        CreatePasswordContent(
            state = state,
            onExit = onExit,
            onContinue = {
                model.setPassword(
                    accountId = it.id,
                    email = it.contact.email ?: "",
                    password = state.passwordState.password.value,
                    resetToken = it.resetKey ?: ""
                )
            }
        )
    }
}

/**
 * Lays out the header, the scrollable form and the bottom bar in a Scaffold. State reads and
 * callbacks are passed down so that the child composables stay stateless.
 */
@Composable
fun CreatePasswordContent(
    state: CreatePasswordState,
    onExit: () -> Unit,
    onContinue: () -> Unit
) {
    Scaffold (
        topBar = {
            Header(
                onExit = onExit
            )
        },
        bottomBar = {
            BottomBarContent(
                enabled = state.canContinue,
                onWhyAccount = {
                    state.alertState.showAlert(
                        title = "Why do I Need an Account",
                        message = "Qgiv has partnered with this organization to manage fundraising for their event. An account is required for all attendees to participate in the auction."
                    )
                },
                onButtonClick = onContinue
            )
        },
        backgroundColor = Color.White
    ) { paddingValues ->
        MainContent(
            name = state.ticketStatus?.contact?.name?.first,
            passwordState = state.passwordState,
            onPasswordUpdated = state::updatePassword,
            modifier = Modifier
                .padding(paddingValues)
                .padding(16.dp)
                .padding(top = 64.dp)
        )
    }
}

/**
 * Top bar with a close button that calls onExit. The icon has no content description.
 */
@Composable
private fun Header(
    onExit: () -> Unit
) {
    TopAppBar(
        title = { Text(text = "givi", fontStyle = FontStyle.Italic, textAlign = TextAlign.Center) },
        navigationIcon = { IconButton(onClick = onExit) { Icon(imageVector = Icons.Filled.Close, contentDescription = null) } },
        backgroundColor = Color.White
    )
}

@Composable
private fun MainContent(
    name: String?,
    passwordState: PasswordState,
    onPasswordUpdated: (password: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Focus manager used so that the keyboard's Done action moves focus forward instead of leaving
    // it in the field.
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Almost there!",
            color = auctionStdAction,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        Text(
            text = if(name == null) {
                "We have your ticket!"
            } else {
                "$name, we have your ticket!"
            },
            modifier = Modifier.padding(top = 8.dp),
            color = auctionTextPrimary,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
        Text(
            text = "The last step is to finish setting up your givi account to participate in the auction",
            modifier = Modifier.padding(top = 16.dp),
            color = auctionTextPrimary,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
        // A controlled field: it shows passwordState.password.value and reports each edit through
        // onPasswordUpdated, which the screen binds to state.updatePassword.
        TitleTextField(
            text = passwordState.password.value,
            title = "Create a Password",
            modifier = Modifier.padding(top = 24.dp),
            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password),
            keyboardActions = KeyboardActions(onDone = { focusManager.moveFocus(FocusDirection.Next) }),
            visualTransformation = if(passwordState.passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            placeholder = "Enter Password",
            trailingIcon = {
                IconButton(onClick = passwordState::togglePasswordVisibility) {
                    Icon(
                        painter = painterResource(
                            id = if (passwordState.passwordVisible) {
                                // While the password is visible the icon offers to hide it, and
                                // while it is masked the icon offers to show it.
                                R.drawable.icon_visibility_off
                            } else {
                                R.drawable.icon_visibility
                            }
                        ),
                        contentDescription = if(passwordState.passwordVisible) {
                            "Hide Password"
                        } else {
                            "Show Password"
                        }
                    )
                }
            },
            onValueChanged = {
                onPasswordUpdated(it)
            }
        )
        // Gets the same password object as the field, so the strength indicator updates on every
        // edit. It is aligned to the start although the column centers its other children.
        PasswordStrengthDisplay(
            state = passwordState.password,
            modifier = Modifier
                .align(Alignment.Start)
                .padding(horizontal = 8.dp)
        )
    }
}

/**
 * Bottom bar with an explanation link above the submit button, spaced 16dp apart. Both callbacks
 * default to no-ops.
 */
@Composable
private fun BottomBarContent(
    enabled: Boolean,
    onWhyAccount: () -> Unit = {},
    onButtonClick: () -> Unit = {}
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        TextButton(
            onClick = onWhyAccount,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = "Why do I need an account?",
                color = auctionStdAction
            )
        }
        // When enabled is false the button ignores taps, so setPassword cannot run until the state
        // allows it.
        GiviButton(
            onClick = onButtonClick,
            enabled = enabled,
            shape = RectangleShape,
            modifier = Modifier.fillMaxWidth(),
            colors = auctionButtonColors()
        ) {
            Text(text = "Create Account", modifier = Modifier.padding(8.dp))
        }
    }
}

@Preview
@Composable
private fun CreatePasswordPreview() {
    // Preview with a fresh state and an empty exit callback. The content appears only if that
    // state already holds a ticket.
    AuctionTheme {
        CreatePasswordScreen(
            state = rememberCreatePasswordState(),
            onExit = {

            }
        )
    }
}
