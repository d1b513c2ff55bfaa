/*
 * Runs a three-step password reset in Compose: the user enters an email, confirms a one-time code,
 * then creates a new password. A NavHost moves between these steps, and they share one
 * ForgotPasswordOtpState. Each screen's submit calls handleAction, which picks a step from
 * state.currentPage and calls the OTP or account view model; results come back in callbacks that
 * advance the page or post an error. When the account view model's loginResponse changes and is
 * not yet handled, onLoggedIn either opens the dashboard or returns a loggedIn result to the
 * caller.
 */
package com.fentavel.givi.otp.passwordReset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.remember
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.otp.passwordReset.state.rememberForgotPasswordOtpState
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.auction.ui.components.popup.AlertPopupContainer
import com.fentavel.givi.auction.ui.components.popup.ErrorPopupContainer
import com.fentavel.givi.otp.CodeEntryAction
import com.fentavel.givi.otp.CodeEntryScreen
import com.fentavel.givi.otp.CreatePasswordScreen
import com.fentavel.givi.otp.EmailEntryScreen
import com.fentavel.givi.otp.rememberCodeEntryState
import com.fentavel.givi.otp.passwordReset.state.ForgotPasswordOtpState
import com.fentavel.givi.otp.passwordReset.state.ForgotPasswordScreen

class ResetPasswordActivity : AppCompatActivity() {
    /**
     * These keys must match the literal "email", "standalone" and "loggedIn" strings in
     * ResetPasswordContract, because the contract writes and reads the same extras by those
     * strings.
     */
    companion object {
        private const val EMAIL = "email"
        private const val STANDALONE = "standalone"
        private const val LOGGED_IN = "loggedIn"

        /**
         * Only the email is set here, so STANDALONE is absent and onCreate reads it as true; a
         * login started from this intent therefore ends on the dashboard.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            email: String? = null
        ): Intent = Intent(context, ResetPasswordActivity::class.java)
                .putExtra(EMAIL, email)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing email becomes an empty string, so the email field starts blank.
        val initialEmail = intent.getStringExtra(EMAIL).orEmpty()
        val isStandalone = intent.getBooleanExtra(STANDALONE, true)

        setContent {
            GiviTheme {
                val state = rememberForgotPasswordOtpState(email = initialEmail)

                ResetPassword(
                    state = state,
                    onExit = remember(this@ResetPasswordActivity) { this@ResetPasswordActivity::finish },
                    onLoggedIn = remember(isStandalone, this@ResetPasswordActivity) {
                        {
                            // A standalone launch goes to the dashboard; a launch through
                            // ResetPasswordContract returns RESULT_OK with loggedIn=true, which
                            // parseResult turns into true.
                            if (isStandalone) {
                                goToDashboard()
                            } else {
                                setResult(
                                    RESULT_OK,
                                    Intent().putExtra(LOGGED_IN, true)
                                )
                                finish()
                            }
                        }
                    },
                )
            }
        }
    }

    private fun goToDashboard() {
        val intent = Intent(this, DashboardActivity::class.java)
        // With CLEAR_TOP, any activities above an existing DashboardActivity in the task are
        // cleared, and finish() then removes this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }
}

/**
 * ResetPassword is the view which allows the user to reset their
 * password: the user enters their email, confirms a one-time code
 * and then creates a new password.
 */

@Composable
fun ResetPassword(
    state: ForgotPasswordOtpState,
    onExit: () -> Unit,
    onLoggedIn: () -> Unit
) {
    val loginResponse = state.accountViewModel.loginResponse.collectAsState().value

    // The effect restarts each time loginResponse changes, and loginHandled keeps it from acting
    // once that flag is set; handleLogin runs before onLoggedIn, which may finish the activity.
    LaunchedEffect(loginResponse) {
        if (!state.accountViewModel.loginHandled) {
            state.accountViewModel.handleLogin()
            onLoggedIn()
        }
    }

    // Display loading dialog based on loading states in view models
    val isOtpLoading = state.otpViewModel.loading.collectAsState().value
    val isAccountLoading = state.accountViewModel.loading.collectAsState().value
    // The dialog shows while either view model reports loading.
    if (isOtpLoading || isAccountLoading) {
        LoadingDialog()
    }

    // System back steps to the previous page; when goBack returns false, the activity exits
    // through onExit.
    BackHandler {
        if (!state.goBack()) {
            onExit()
        }
    }

    Box {
        Content(
            state = state,
            onBack = { if (!state.goBack()) { onExit() } },
            onAction = { handleAction(state) }
        )

        // Errors come from three sources: messages posted through state.postError, and each view
        // model's own error stream.
        val currentError = state.errors.collectAsState().value
        ErrorPopupContainer(currentError, onClear = state::clearError)

        ErrorPopupContainer(state.otpViewModel)
        ErrorPopupContainer(state.accountViewModel)

        // Confirmations such as "Code successfully resent" from postMessage are shown here.
        state.messages.collectAsState().value?.let { message ->
            AlertPopupContainer(message, state.popupState)
        }
    }
}

/**
 * The destinations keep currentPage in sync through updatePage, so this runs the network step for
 * the visible screen.
 */
private fun handleAction(state: ForgotPasswordOtpState){
    when (state.currentPage) {
        ForgotPasswordScreen.EnterEmail -> {
            // The code is sent by email only, not by SMS. Its completion looks up a ticket for
            // auction 0 to fill state.accountId, which the CreatePassword step needs.
            state.otpViewModel.generateCode(
                email = state.emailEntryState.email,
                sendSms = false
            ) {
                state.otpViewModel.findTicketForEvent(
                    email = state.emailEntryState.email,
                    auction = 0
                ) { ticket ->
                    state.accountId = ticket.accountId
                }
                state.nextPage()
            }
        }
        ForgotPasswordScreen.EnterCode -> {
            // The EnterCode destination sets codeToSend and codeEntryAction just before it calls
            // onAction.
            val code = state.codeToSend
            val email = state.emailEntryState.email

            when (state.codeEntryAction) {
                CodeEntryAction.VALIDATE -> {
                    state.otpViewModel.validateCode(
                        email = email,
                        code = code,
                        resetPassword = true
                    ) { validateCodeResponse ->
                        if (validateCodeResponse.apiToken == null
                            && validateCodeResponse.resetKey == null
                        ) {
                            state.postError("Invalid code entered")
                        } else if (validateCodeResponse.resetKey != null) {
                            state.nextPage()
                        }
                    }
                }
                CodeEntryAction.RESEND -> {
                    state.otpViewModel.resendCode(email, false) {
                        state.postMessage("Code successfully resent")
                    }
                }
                else -> {}
            }
        }
        ForgotPasswordScreen.CreatePassword -> {
            val accountId = state.accountId
            val email = state.emailEntryState.email
            // The resetKey comes from the validation response that the OTP view model kept from
            // the EnterCode step.
            val resetKey = state.otpViewModel.codeValidationResponse.value?.resetKey

            // If accountId is missing (no ticket callback set it) or the resetKey is missing, only
            // a generic error is posted and no password request is sent.
            if (accountId == null || resetKey == null) {
                state.postError("Something went wrong. Please try again.")
            } else {
                state.accountViewModel.setPassword(
                    accountId = accountId,
                    email = email,
                    password = state.createPasswordState.passwordState.password.value,
                    resetToken = resetKey
                )
            }
        }
        else -> {}
    }
}

/**
 * Route names are the enum names, and the flow starts at EnterEmail. Each destination's
 * LaunchedEffect(it) reports its page when that back stack entry is composed, so currentPage also
 * follows back navigation.
 */
@Composable
private fun Content(
    state: ForgotPasswordOtpState,
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    onAction: () -> Unit
) {
    NavHost(
        navController = state.navController,
        startDestination = ForgotPasswordScreen.EnterEmail.name,
        modifier = modifier
    ) {
        composable(ForgotPasswordScreen.EnterEmail.name) {
            EmailEntryScreen(
                state = state.emailEntryState,
                onBack = onBack,
                onSubmit = { emailIsValid ->
                    if (!emailIsValid) {
                        state.postError("Invalid email entered")
                    } else {
                        onAction()
                    }
                }
            )

            LaunchedEffect(it) {
                state.updatePage(ForgotPasswordScreen.EnterEmail)
            }
        }

        composable(ForgotPasswordScreen.EnterCode.name) {
            // This code state belongs to this destination only, so the typed code is copied into
            // state.codeToSend before onAction reads it.
            val codeState = rememberCodeEntryState()
            CodeEntryScreen(
                state = codeState,
                onBack = onBack,
                onResendCode = {
                    state.codeEntryAction = CodeEntryAction.RESEND
                    onAction()
                },
                onSubmit = {
                    state.codeEntryAction = CodeEntryAction.VALIDATE
                    state.codeToSend = codeState.code
                    onAction()
                }
            )

            LaunchedEffect(it) {
                state.updatePage(ForgotPasswordScreen.EnterCode)
            }
        }

        composable(ForgotPasswordScreen.CreatePassword.name) {
            CreatePasswordScreen(
                state = state.createPasswordState,
                onBack = onBack,
                onSubmit = {
                    when (state.createPasswordState.checkPasswords()) {
                        1 -> state.postError("Password is not strong enough.")
                        2 -> state.postError("Passwords do not match")
                        else -> onAction()
                    }
                }
            )

            LaunchedEffect(it){
                state.updatePage(ForgotPasswordScreen.CreatePassword)
            }
        }
    }
}
