/*
 * Shows the receipt after an auction registration and, for a donor who is not signed in, lets them
 * finish setting up an account or log in. AuctionReceipt reads the registration response into a
 * ReceiptState, which ReceiptScreen renders. onPasswordLogin turns the account button into either
 * a set-password call or a plain login. AuctionReceipt also copies the account view model's
 * loading flag and errors into the registration view model. Login and social sign-in results are
 * routed back through the onAccountProcessed callback.
 */
package com.fentavel.givi.auction.registration.receipt

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.transactions.transaction.TransactionDonor
import com.fentavel.givi.auction.ui.components.Alert
import com.fentavel.givi.auction.ui.components.rememberAlertState
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.func.SocialSignInViewModel
import com.fentavel.givi.otp.passwordReset.ResetPasswordContract
import com.fentavel.givi.otp.passwordReset.ResetPasswordInput
import com.fentavel.givi.repository.mock.testRegistration
import com.fentavel.givi.repository.provider.AccountRepositoryProvider
import com.fentavel.givi.viewmodel.AccountViewModel
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

@Composable
fun AuctionReceipt(
    registrationViewModel: AuctionRegistrationViewModel,
    accountViewModel: AccountViewModel = viewModel(factory = AccountViewModel.Factory(AccountRepositoryProvider.repo)),
    onAccountProcessed: () -> Unit
) {
    val registrationState by registrationViewModel.registrationResponse.collectAsState()
    val context = LocalContext.current
    val socialSignInViewModel: SocialSignInViewModel =
        viewModel(factory = SocialSignInViewModel.Factory(context))

    val loading by accountViewModel.loading.collectAsState()
    // Keyed on loading, so it re-runs on every change and one registration-level indicator covers
    // account work too.
    LaunchedEffect(loading) {
        if (loading) registrationViewModel.startLoading() else registrationViewModel.stopLoading()
    }

    // The contract yields a Boolean; only true moves on, false leaves the receipt on screen.
    val passwordResetLauncher = rememberLauncherForActivityResult(contract = ResetPasswordContract()) {
        if (it) onAccountProcessed()
    }

    val errors by accountViewModel.errors.collectAsState()
    // Errors are drained one at a time: the first one is posted, then cleared, which changes the
    // list and brings up the next. With [A, B], A is posted and cleared, the list becomes [B], and
    // B follows.
    if (errors.isNotEmpty()) {
        val first = remember(errors) { errors.first() }
        LaunchedEffect(first) {
            registrationViewModel.postError(error = first.error)
            accountViewModel.clearError(first)
        }
    }

    // Account Login Handling
    val loginResponse by accountViewModel.loginResponse.collectAsState()
    // Fires at first composition and on each new response; the loginHandled check decides whether
    // handleLogin and then onAccountProcessed run.
    LaunchedEffect(loginResponse) {
        if (!accountViewModel.loginHandled) {
            accountViewModel.handleLogin()
            onAccountProcessed()
        }
    }

    // Keyed on the view model instance, so it runs once per instance, and only when the user is
    // authenticated and accountId is non-null.
    LaunchedEffect(registrationViewModel) {
        if (registrationViewModel.userAuthenticated) registrationViewModel.accountId?.let { accountViewModel.loadAccountData(it) }
    }

    // Social Login Handling
    val googleSignInState by socialSignInViewModel.googleLoginState.collectAsState()
    val facebookSignInState by socialSignInViewModel.facebookLoginState.collectAsState()
    // Google wins when both states are set: the early return skips the Facebook branch in that
    // run.
    LaunchedEffect(googleSignInState, facebookSignInState) {
        googleSignInState?.let {
            accountViewModel.googleLogin(socialSignInViewModel.getGoogleLoginRequest(it.account))
            return@LaunchedEffect
        }
        facebookSignInState?.let { accountViewModel.facebookLogin(socialSignInViewModel.getFacebookLoginRequest(it.data)) }
    }

    val alertState = rememberAlertState()
    // onWhyAccount fills this alert through showAlert.
    if (alertState.visibility) Alert(alertState)

    // Nothing is drawn until a registration response exists.
    registrationState?.let {
        val state = rememberReceiptState(
            userAuthenticated = registrationViewModel.userAuthenticated,
            transaction = it.transaction,
            pendingAccount = it.pendingAccount
        )

        ReceiptScreen(
            state = state,
            accountViewModel = accountViewModel,
            socialSignInViewModel = socialSignInViewModel,
            onPasswordReset = { passwordResetLauncher.launch(ResetPasswordInput(email = state.transaction.donor.transactionContact?.email)) },
            onWhyAccount = { alertState.showAlert("Why do I Need an Account", "Qgiv has partnered with this organization to manage fundraising for their event. An account is required for all attendees to participate in the auction.") }
        )
    }
}

@Composable
fun ReceiptScreen(
    state: ReceiptState,
    accountViewModel: AccountViewModel,
    socialSignInViewModel: SocialSignInViewModel,
    onPasswordReset: () -> Unit,
    onWhyAccount: () -> Unit
) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The account card appears only for an unauthenticated donor who has a contact; otherwise
        // only the transaction card is shown.
        if (!state.userAuthenticated && state.transaction.donor.transactionContact != null) {
            AccountCard(
                state = state,
                socialSigningViewModel = socialSignInViewModel,
                onWhyAccount = onWhyAccount,
                onPasswordReset = onPasswordReset,
                onAccountButton = {
                    onPasswordLogin(state, accountViewModel)
                }
            )
        }

        TransactionCard(state.transaction)
    }
}

/**
 * Does nothing without a contact or an email. A pending account gets its password set with its
 * globalId and resetKey; without one, the typed password is used for a normal email login.
 */
private fun onPasswordLogin(
    state: ReceiptState,
    accountViewModel: AccountViewModel
) {
    state.transaction.donor.transactionContact?.let { contact ->
        contact.email?.let { email ->
            state.pendingAccount?.let { pendingAccount ->
                accountViewModel.setPassword(
                    accountId = pendingAccount.globalId,
                    email = email,
                    password = state.passwordState.password.value,
                    resetToken = pendingAccount.resetKey
                )
            } ?: accountViewModel.userPassLogin(
                email = email,
                password = state.passwordState.password.value,
            )
        }
    }
}

@Composable
@Preview
private fun ScreenPreview() {
    // The preview replaces the test donor with an individual who has only an email, is
    // unauthenticated and has no pending account, so the card shows the plain login path.
    val rawState = testRegistration().transaction
    val rawContact = Contact(
        email = "donor@example.com"
    )
    val state = rememberReceiptState(
        userAuthenticated = false,
        transaction = rawState.copy(
            donor = TransactionDonor.Individual(
                contact = rawContact
            )
        ),
        pendingAccount = null
    )

    AuctionTheme {
        val accountViewModel: AccountViewModel = viewModel(factory = AccountViewModel.Factory(AccountRepositoryProvider.repo))
        val context = LocalContext.current
        // Built directly rather than through the factory that AuctionReceipt uses.
        val socialSignInViewModel = SocialSignInViewModel(context)
        ReceiptScreen(
            state = state,
            accountViewModel = accountViewModel,
            socialSignInViewModel = socialSignInViewModel,
            onPasswordReset = {},
            onWhyAccount = {}
        )
    }
}
