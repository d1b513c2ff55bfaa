/*
 * Renders a card that asks the donor on a receipt either to create an account or to log in,
 * depending on whether the ReceiptState carries a pending account. It reads the donor contact, the
 * pending account and the password state from ReceiptState, and keeps no state of its own. Typing
 * and the visibility toggle go back into that password state, so it must outlive recompositions,
 * as rememberReceiptState provides in the previews. The card never submits the password itself:
 * the main button, the help link and the social sign-in hand control to the caller's callbacks or
 * to the given view model. Two previews show the login mode and the create mode.
 */
package com.fentavel.givi.auction.registration.receipt

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.model.contact.Name
import com.fentavel.androidcore.model.contact.defaultUSContact
import com.fentavel.androidcore.model.transactions.transaction.TransactionDonor
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.PasswordStrengthDisplay
import com.fentavel.givi.auction.ui.components.button.GiviButton
import com.fentavel.givi.auction.ui.components.textfield.DenseOutlinedTextField
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionBG
import com.fentavel.givi.auction.ui.theme.auctionButtonColors
import com.fentavel.givi.auction.ui.theme.auctionHintText
import com.fentavel.givi.auction.ui.theme.auctionRedLabel
import com.fentavel.givi.auction.ui.theme.auctionStdAction
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.func.SocialSignIn
import com.fentavel.givi.func.SocialSignInViewModel
import com.fentavel.givi.model.pendingAccount.PendingAccount
import com.fentavel.givi.repository.mock.testRegistration

/**
 * Draws nothing when the donor has no transaction contact. Otherwise one flag, isNew, picks every
 * mode-specific piece: the heading, the prompt, the password label, the strength meter, the button
 * label and rule, the link target, and whether social sign-in appears.
 */
@Composable
fun AccountCard(
    state: ReceiptState,
    modifier: Modifier = Modifier,
    socialSigningViewModel: SocialSignInViewModel,
    onWhyAccount: () -> Unit,
    onPasswordReset: () -> Unit,
    onAccountButton: () -> Unit,
) {
    // No user data, so nothing is displayed
    val user = state.transaction.donor.transactionContact ?: return
    // A pending account means the donor has no account yet, so the card is in create mode; null
    // means login mode.
    val isNew = state.pendingAccount != null
    // Holds the typed text and the visibility flag. The reads of password.password.value and
    // passwordVisible below are what cause this card to recompose as the user types or toggles.
    val password = state.passwordState
    Card(modifier = modifier, shape = RoundedCornerShape(8.dp), elevation = 4.dp) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.icon_heart_fill),
                contentDescription = null,
                tint = auctionRedLabel,
                modifier = Modifier.size(80.dp)
            )
            // The heading text is the only part of this line that depends on the mode; its size
            // and weight are fixed.
            Text(
                text = if (isNew) {
                    stringResource(id = R.string.label_just_one_more_thing)
                } else {
                    stringResource(id = R.string.label_youre_in_luck)
                },
                fontWeight = FontWeight.SemiBold,
                fontSize = 24.sp,
                color = auctionTextPrimary
            )

            // The name is spliced into a format string when both name and fullName exist. The Text
            // call returns Unit, so let yields a non-null value whenever fullName is present, and
            // the elvis branch runs only when name or fullName is null. For example, a contact
            // with no name gets the generic new-account or login prompt without a name.
            user.name?.fullName?.let {
                Text(
                    text = when {
                        isNew -> stringResource(R.string.label_format_new_account_prompt, it)
                        else -> stringResource(R.string.label_format_login_account_prompt, it)
                    },
                    fontSize = 18.sp,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    color = auctionTextPrimary
                )
            } ?: Text(
                text = if (isNew) stringResource(R.string.label_new_account_prompt) else stringResource(
                    R.string.label_login_account_prompt
                ),
                fontSize = 18.sp,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                color = auctionTextPrimary
            )
            // The email is shown for context only: the field is disabled and its change handler
            // drops input, so the user cannot edit it. A null email displays as an empty field.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This label and the password labels below are literal strings, unlike the heading
                // and prompt, which come from string resources.
                Text(text = "Email", fontSize = 16.sp, color = auctionTextPrimary)
                DenseOutlinedTextField(
                    value = user.email ?: "",
                    onValueChange = { },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = false,
                    textStyle = TextStyle(fontSize = 16.sp),
                    shape = RoundedCornerShape(8.dp),
                    maxLines = 1,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        disabledTextColor = auctionTextPrimary,
                        backgroundColor = auctionBG,
                        disabledBorderColor = auctionHintText
                    )
                )
            }
            // The password label and field share this column so the strength meter can sit
            // directly under the field, aligned to its start.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = when {
                        isNew -> "Create Password"
                        else -> "Enter Password"
                    },
                    fontSize = 16.sp,
                    color = auctionTextPrimary
                )
                // The field shows whatever value the password state holds, and every edit goes
                // through updatePassword. Any rule applied there decides what the field displays
                // next. The visibility flag chooses between plain text and
                // PasswordVisualTransformation, and the keyboard is set to the password type.
                DenseOutlinedTextField(
                    value = password.password.value,
                    onValueChange = { password.updatePassword(it) },
                    textStyle = TextStyle(fontSize = 16.sp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp),
                    placeholder = {
                        Text(
                            text = when {
                                isNew -> "Create Password"
                                else -> "Enter Password"
                            },
                            modifier = Modifier.fillMaxWidth(),
                            color = auctionHintText,
                            textAlign = TextAlign.Start
                        )
                    },
                    trailingIcon = {
                        IconButton(onClick = { password.togglePasswordVisibility() }) {
                            // The icon shows the action a tap performs: while the password is
                            // visible it offers to hide it, and while it is masked it offers to
                            // show it.
                            Icon(
                                painter = painterResource(id = if (password.passwordVisible) R.drawable.icon_visibility_off else R.drawable.icon_visibility),
                                contentDescription = if (password.passwordVisible) "Hide Password" else "Show Password",
                            )
                        }
                    },
                    visualTransformation = if (password.passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    shape = RoundedCornerShape(8.dp),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        unfocusedBorderColor = auctionHintText
                    )
                )
                // The strength meter appears only when creating an account. It reads the same
                // state object that the button's isStrong check uses, so the meter and the
                // button's enabled state follow the same input.
                if (isNew) {
                    PasswordStrengthDisplay(
                        state = password.password,
                        modifier = Modifier
                            .align(Alignment.Start)
                            .padding(horizontal = 8.dp)
                    )
                }
            }
            // The button stays disabled until the entered password passes isStrong when creating an
            // account. In login mode it is enabled once a password has been entered.
            GiviButton(
                onClick = onAccountButton,
                modifier = Modifier.fillMaxWidth(),
                enabled = if (isNew) password.password.isStrong else password.password.value.isNotEmpty(),
                colors = auctionButtonColors()
            ) {
                // The button's label follows the same mode flag as its enabled rule.
                when {
                    isNew -> Text("Create My Givi Account")
                    else -> Text("Login")
                }
            }
            // In create mode this link explains why an account is needed. In login mode it starts
            // password help instead.
            Text(
                text = when {
                    isNew -> "Why do I need an account"
                    else -> "I need help with my password"
                },
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clickable {
                    // The mode is checked again at click time rather than capturing a callback
                    // during composition. It reads the same isNew value that chose the link text,
                    // so the label and the action always match.
                    when {
                        isNew -> onWhyAccount()
                        else -> onPasswordReset()
                    }
                },
                color = auctionStdAction
            )
            // Social sign-in is offered only in login mode, after the password options, and uses
            // the caller's view model.
            if (!isNew) {
                Text(
                    text = "Or sign in with",
                    fontSize = 16.sp,
                    color = auctionTextPrimary
                )
                SocialSignIn(viewModel = socialSigningViewModel)
            }
        }
    }
}

/**
 * Preview of login mode: the pending account is null, so isNew is false and the card shows the
 * login prompt with the contact's full name, the password help link and social sign-in.
 */
@Composable
@Preview
private fun AccountCardExistingPreview() {
    AuctionTheme {
        val contact = defaultUSContact().copy(name = Name(first = "Ticket", last = "Buyerson"), email = "ticketbuyer@email.com")
        val pendingAccount: PendingAccount? = null
        // The social sign-in view model is built directly from the preview's current context
        // instead of being supplied by a caller.
        val viewModel = SocialSignInViewModel(LocalContext.current)

        AccountCard(
            state = rememberReceiptState(
                userAuthenticated = false,
                transaction = testRegistration().transaction.copy(donor = TransactionDonor.Individual(contact)),
                pendingAccount = pendingAccount,
            ),
            modifier = Modifier.padding(16.dp),
            socialSigningViewModel = viewModel,
            onWhyAccount = { },
            onPasswordReset = { },
            onAccountButton = { },
        )
    }
}

/**
 * Preview of create mode: a non-null pending account makes isNew true, so the strength meter and
 * the account-explanation link appear.
 */
@Composable
@Preview
private fun AccountCardNewPreview() {
    AuctionTheme {
        val contact = defaultUSContact().copy(name = Name(first = "Ticket", last = "Buyerson"), email = "ticketbuyer@email.com")
        // The pending account's email matches the contact's email here, but the card itself shows
        // only the contact's email and uses the pending account only to decide the mode.
        val pendingAccount: PendingAccount = PendingAccount(globalId = 1L, email = "ticketbuyer@email.com", resetKey = "reset")
        val viewModel = SocialSignInViewModel(LocalContext.current)

        AccountCard(
            state = rememberReceiptState(
                userAuthenticated = false,
                transaction = testRegistration().transaction.copy(donor = TransactionDonor.Individual(contact)),
                pendingAccount = pendingAccount,
            ),
            modifier = Modifier.padding(16.dp),
            socialSigningViewModel = viewModel,
            onWhyAccount = { },
            onPasswordReset = { },
            onAccountButton = { },
        )
    }
}
