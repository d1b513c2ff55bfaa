/*
 * Runs a Compose flow that finds a user's ticket or account by email, sends a one-time code by
 * email or SMS, checks it, and then either signs the user in or moves on to password creation.
 * onCreate reads the optional auction ID and passes navigation callbacks into FindTicket, which
 * builds the shared FindTicketOtpState, shows loading and error overlays, and sends every screen's
 * main action to handleAction. handleAction picks its branch from state.currentPage, which each
 * NavHost destination in Content sets through updatePage when it is shown, so the two must stay in
 * step. Values such as sendingSms, codeEntryAction and codeToSend are written into the state by
 * the screens before handleAction reads them.
 */
package com.fentavel.givi.otp.auction.findTicket

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.fentavel.givi.auction.AuctionRegistrationNewActivity
import com.fentavel.givi.auction.registration.AuctionBridge
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.auction.ui.components.popup.ErrorPopupContainer
import com.fentavel.givi.func.extension.loadAccountDataIntoSession
import com.fentavel.givi.otp.CreatePasswordScreen
import com.fentavel.givi.otp.EmailEntryScreen
import com.fentavel.givi.otp.auction.findTicket.state.FindTicketOtpScreen
import com.fentavel.givi.otp.auction.findTicket.state.FindTicketOtpState
import com.fentavel.givi.otp.auction.findTicket.state.rememberFindTicketOtpState
import com.fentavel.givi.repository.requestResponse.auction.TicketStatus

class FindTicketOtpActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLongExtra returns 0 when the extra is absent, as with the newIntent overload that
        // takes no ID, and 0 is turned into null below; goToRegistration still gets the raw value,
        // 0 included.
        val auctionId = intent.getLongExtra(AUCTION, 0)

        // build the content using compose!
        setContent {
            GiviTheme {
                FindTicket(
                    auctionId = if (auctionId == 0L) null else auctionId,
                    /* Get out of here */
                    onExit = this::finish,
                    /* go to auction when ticket returned successfully */
                    onAuction = this::goToAuction,
                    onMainActivity = this::goToMainActivity,
                    /* Start the registration flow with the auction ID preserved */
                    onGoToRegistration = { showBanner -> goToRegistration(auctionId, showBanner) })
            }
        }
    }

    /**
     * Go to the auction with the given ID
     */
    private fun goToAuction(auctionId: Long) {
        startActivity(AuctionBridge.newIntent(this, auctionId))
    }

    private fun goToMainActivity() {
        startActivity(AuctionBridge.newIntent(this))
    }

    /**
     * Go to the registration flow and close this screen
     * @param auctionId the auction ID to get info from, if present
     * @param showBanner whether or not to show a banner on the registration screen
     */
    private fun goToRegistration(auctionId: Long, showBanner: Boolean) {
        // Finishing right after starting registration takes this screen off the back stack, so
        // pressing back from registration does not return here.
        startActivity(
            AuctionRegistrationNewActivity.newIntent(
                this,
                auctionId,
                showBanner
            )
        )
        finish()
    }

    companion object {
        /**
         * Extra key shared by newIntent, which writes it, and onCreate, which reads it.
         */
        private const val AUCTION = "auctionId"

        /**
         * Create a new instance of this activity without an auction ID
         */
        fun newIntent(context: Context) = Intent(context, FindTicketOtpActivity::class.java)

        /**
         * Create a new instance of this activity using the provided auctionId
         */
        fun newIntent(context: Context, auctionId: Long): Intent{

            return Intent(context, FindTicketOtpActivity::class.java)
                .apply { putExtra(AUCTION, auctionId) }
        }
    }

}

@Composable
private fun FindTicket(
    auctionId: Long?,
    onExit: () -> Unit,
    onAuction: (Long) -> Unit,
    onMainActivity: () -> Unit,
    onGoToRegistration: (Boolean) -> Unit,
) {
    // The state is remembered across recompositions and gets null when no auction was supplied.
    val uiState = rememberFindTicketOtpState(auctionId)

    val loginResponse by uiState.accountViewModel.loginResponse.collectAsState()
    // Runs again each time loginResponse changes, but only acts while loginHandled is false, and
    // it calls handleLogin before routing.
    LaunchedEffect(loginResponse) {
        if (!uiState.accountViewModel.loginHandled) {
            uiState.accountViewModel.handleLogin()
            when (uiState.currentPage) {
                FindTicketOtpScreen.CreatePassword -> {
                    // An explicit auction ID wins over the detected auction. For example, a null
                    // auctionId with a detected auction of id 42 opens auction 42, and with
                    // neither present the value is 0 and the main activity opens.
                    val auction = uiState.auctionId ?: (uiState.detectedAuction?.id ?: 0)
                    if (auction != 0L) {
                        onAuction(auction)
                    } else {
                        onMainActivity()
                    }
                }
                else -> onMainActivity()
            }
        }
    }

    val otpLoading = uiState.otpViewModel.loading.collectAsState()
    val accountLoading = uiState.accountViewModel.loading.collectAsState()
    // A single dialog covers loading in either view model.
    if (otpLoading.value || accountLoading.value) {
        LoadingDialog()
    }

    // goBack reports whether the flow could step back within itself; when it returns false, back
    // closes the activity through onExit.
    BackHandler {
        if (!uiState.goBack()) {
            onExit()
        }
    }
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The on-screen back action uses the same goBack-then-exit rule as the system back handler
        // above.
        Content(
            state = uiState,
            onBack = { if (!uiState.goBack()) { onExit() } },
            onAction = { handleAction(uiState, onAuction, onMainActivity, onGoToRegistration) },
        )
        // Errors posted by the state are cleared through clearError, while each view model also
        // gets its own popup container.
        ErrorPopupContainer(
            uiState.errors.collectAsState().value,
            onClear = uiState::clearError
        )
        ErrorPopupContainer(uiState.otpViewModel)
        ErrorPopupContainer(uiState.accountViewModel)
    }
}

/**
 * Dispatches the current screen's primary action; every branch keys off state.currentPage, so a
 * page missing from this when does nothing.
 */
private fun handleAction(
    state: FindTicketOtpState,
    onAuction: (Long) -> Unit,
    onMainActivity: () -> Unit,
    onGoToRegistration: (Boolean) -> Unit,
) {
    when (state.currentPage) {
        FindTicketOtpScreen.NoEvents -> {
            onMainActivity()
        }

        FindTicketOtpScreen.EnterEmail -> {
            // With a known auction, the lookup is scoped to that event. NoTicket goes to
            // registration with a banner, Invalid goes to registration without one, and any other
            // status continues the OTP flow.
            if (state.auctionId != null) {
                state.otpViewModel.findTicketForEvent(email = state.emailEntryState.email, state.auctionId) { response ->
                    state.setTicketStatus(response)

                    if (response is TicketStatus.NoTicket) {
                        onGoToRegistration(true)
                    } else if (response is TicketStatus.Invalid) {
                        onGoToRegistration(false)
                    } else {
                        // With a phone number on file, the next page lets the user pick a channel.
                        // Otherwise a code is sent straight to the ticket email with SMS off,
                        // falling back to an empty string when there is no email, before
                        // advancing.
                        if (state.hasPhoneNumber) {
                            state.nextPage()
                        } else {
                            state.otpViewModel.generateCode(response.ticketContact?.email ?: "", false) { state.nextPage() }
                        }
                    }
                }
            } else {
                // Without an auction, the lookup returns an account response, and its ticket
                // contact email is used for the direct send.
                state.otpViewModel.findTicket(email = state.emailEntryState.email) { response ->
                    state.setAccountResponse(response)

                    if (state.hasPhoneNumber) {
                        state.nextPage()
                    } else {
                        state.otpViewModel.generateCode(response.account?.ticketContact?.email ?: "", false) { state.nextPage() }
                    }
                }
            }
        }

        FindTicketOtpScreen.VerifySend -> {
            // sendingSms was set by the channel choice on the VerifySend screen just before this
            // action fired.
            state.otpViewModel.generateCode(
                state.emailEntryState.email,
                state.sendingSms
            ) {
                state.nextPage()
            }
        }

        FindTicketOtpScreen.EnterCode -> {
            // Inputs are captured before the asynchronous validation, and auction uses the same
            // explicit-then-detected-then-0 fallback as the login effect.
            val codeToSend = state.codeToSend
            val email = state.emailEntryState.email
            val accountId = state.getTicketStatus()?.accountId
            val auction = state.auctionId ?: (state.detectedAuction?.id ?: 0)
            // Only a Pending ticket status marks the validation as a ticket-account check.
            val ticketAccount = state.getTicketStatus() is TicketStatus.Pending
            when (state.codeEntryAction) {
                CodeEntryAction.VALIDATE -> {
                    // The code counts as accepted when the response has an API token, a reset key
                    // or both; with neither, an error is posted.
                    state.otpViewModel.validateCode(email, codeToSend, ticketAccount) { response ->
                        if (response.apiToken != null || response.resetKey != null) {
                            // Both success paths need an account ID from the ticket status; when
                            // it is null, nothing further happens and no error is shown.
                            accountId?.let { accountId ->
                                if (response.apiToken != null) {
                                    // The token is given to APIHandler before the account data
                                    // request is made.
                                    APIHandler.setToken(response.apiToken)
                                    state.accountViewModel.loadAccountData(accountId) {
                                        val resource = state.accountViewModel.accountData.value
                                        // If no account data arrived, the callback neither fills
                                        // the session nor navigates.
                                        if (resource != null) {
                                            state.accountViewModel.handleAccountData()
                                            // A failure while loading into the session is
                                            // swallowed, so navigation to the auction or main
                                            // activity still takes place.
                                            runCatching {
                                                loadAccountDataIntoSession(
                                                    resource.profile,
                                                    response.apiToken
                                                )
                                            }
                                            if (auction != 0L) {
                                                onAuction(auction)
                                            } else {
                                                onMainActivity()
                                            }
                                        }
                                    }
                                }

                                // A reset key advances the flow, the CreatePassword page in this
                                // flow, and this also runs when a token was present.
                                if (response.resetKey != null) {
                                    state.nextPage()
                                }
                            }
                        } else {
                            state.postError("Invalid code entered")
                        }
                    }
                }

                CodeEntryAction.RESEND -> {
                    // The resend reuses the channel chosen earlier rather than the one shown on
                    // the code screen.
                    state.otpViewModel.resendCode(email = state.emailEntryState.email, sendSms = state.sendingSms)
                }

                else -> {}
            }
        }

        FindTicketOtpScreen.CreatePassword -> {
            (state.getTicketStatus() as? TicketStatus.Pending)?.let { ticket ->
                val accountId = (ticket.id)
                val username = ticket.contact.email
                val resetKey = state.otpViewModel.codeValidationResponse.value?.resetKey

                if (username != null && resetKey != null) {
                    state.accountViewModel.setPassword(
                        accountId = accountId,
                        email = username,
                        password = state.createPasswordState.passwordState.password.value,
                        resetToken = resetKey,
                    )
                } else {
                    state.postError("Something went wrong. Please try again.")
                }
            } ?: state.postError("Something went wrong. Please try again.")
        }
        else -> {}
    }
}

@Composable
private fun Content(
    state: FindTicketOtpState,
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    onAction: () -> Unit,
) {
    // The flow always starts at email entry, and the other pages are reached through the state's
    // navController.
    NavHost(
        navController = state.navController,
        startDestination = FindTicketOtpScreen.EnterEmail.name,
        modifier = modifier,
    ) {
        composable(FindTicketOtpScreen.NoEvents.name) {
            NoEventsScreen(onBack, onAction)
            // Keyed on the back-stack entry, so currentPage is updated once each time this
            // destination becomes the current entry, which keeps handleAction's dispatch in step
            // with the screen on display.
            LaunchedEffect(it) { state.updatePage(FindTicketOtpScreen.NoEvents) }
        }
        composable(FindTicketOtpScreen.EnterEmail.name) {
            // The screen reports whether the email is valid, and only a valid email reaches
            // handleAction.
            EmailEntryScreen(state.emailEntryState, onBack) { valid ->
                if (!valid) {
                    state.postError("Invalid email entered")
                } else {
                    onAction()
                }
            }
            LaunchedEffect(it) { state.updatePage(FindTicketOtpScreen.EnterEmail) }
        }

        composable(FindTicketOtpScreen.VerifySend.name) {
            val ticket = state.getTicketStatus()
            // Without ticket contact details the channel choice cannot be shown, so the flow is
            // pushed back and the early return skips updatePage.
            ticket?.ticketContact?.let {
                SendCodeScreen(
                    methods =
                        SendTicketMethod(
                            it.email.orEmpty(),
                            it.phoneNumber.orEmpty(),
                        ),
                    onBack = onBack,
                ) {
                    // Here it is the flag from SendCodeScreen that selects SMS, not the ticket
                    // contact.
                    state.sendingSms = it
                    onAction()
                }
            } ?: run {
                state.forceBack()
                state.postError("Something went wrong. Please try again.")
                return@composable
            }
            LaunchedEffect(it) { state.updatePage(FindTicketOtpScreen.VerifySend) }
        }

        composable(FindTicketOtpScreen.EnterCode.name) {
            state.getTicketStatus()?.let {
                // The code screen needs an auction, given or detected. The destination shown is
                // the phone number when SMS was chosen and the email otherwise, and either becomes
                // an empty string when missing.
                if (state.auctionId != null || state.detectedAuction != null) {
                    val codeState =
                        rememberCodeEntryState(
                            state.detectedAuction?.name,
                            if (state.sendingSms) {
                                it.ticketContact?.phoneNumber.orEmpty()
                            } else {
                                it.ticketContact?.email.orEmpty()
                            },
                        )
                    // Both callbacks store the requested action, and for submit also the typed
                    // code, in the shared state before onAction, because handleAction reads them
                    // from there instead of taking arguments.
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
                        },
                    )
                } else {
                    state.postError("Something went wrong. Please try again.")
                    return@composable
                }
            } ?: run {
                state.postError("Something went wrong. Please try again.")
                return@composable
            }
            LaunchedEffect(it) { state.updatePage(FindTicketOtpScreen.EnterCode) }
        }

        composable(FindTicketOtpScreen.CreatePassword.name) {
            // Any checkPasswords result other than the two error codes counts as acceptable and
            // runs the password-setting action.
            CreatePasswordScreen(state.createPasswordState, onBack) {
                // 1: password too weak, 2: passwords differ
                when (state.createPasswordState.checkPasswords()) {
                    1 -> state.postError("Password is not strong enough.")
                    2 -> state.postError("Passwords do not match")
                    else -> onAction()
                }
            }
            LaunchedEffect(it) { state.updatePage(FindTicketOtpScreen.CreatePassword) }
        }
    }
}
