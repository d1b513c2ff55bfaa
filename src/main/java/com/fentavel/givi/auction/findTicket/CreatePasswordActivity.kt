/*
 * Handles an auction deep link. The activity takes the event identifier and ticket hash from a
 * five-segment path and asks TicketStatusViewModel for the ticket's status. From the answer it
 * shows the password-creation screen, resumes the stored Realm session straight into the auction,
 * shows the login screen, or falls back to the main activity. startBiddingScreen decides which
 * screen is composed, while login responses observed from AccountViewModel drive navigation to the
 * auction or the main screen. The view models and the two screen states are bundled once per
 * composition by rememberDeepLinkHandlerState.
 */
package com.fentavel.givi.auction.findTicket

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fentavel.givi.func.SocialSignInViewModel
import com.fentavel.givi.repository.provider.AccountRepositoryProvider
import com.fentavel.givi.repository.provider.AuctionFindTicketRepositoryProvider
import com.fentavel.givi.viewmodel.AccountViewModel
import com.fentavel.givi.viewmodel.TicketStatusViewModel
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.givi.auction.registration.AuctionBridge
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.auction.ui.components.popup.ErrorPopupContainer
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.model.Session
import com.fentavel.givi.repository.requestResponse.auction.TicketStatus
import com.fentavel.givi.singleton.DataRequestQueue
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * remember has no keys, so the first view models and screen states are kept for the life of the
 * composition even if different arguments come later.
 */
@Composable
fun rememberDeepLinkHandlerState(
    ticketViewModel: TicketStatusViewModel = viewModel(
        factory = TicketStatusViewModel.Factory(AuctionFindTicketRepositoryProvider.repo)
    ),
    accountViewModel: AccountViewModel = viewModel(
        factory = AccountViewModel.Factory(AccountRepositoryProvider.repo)
    ),
    socialSignInViewModel: SocialSignInViewModel = viewModel(
        factory = SocialSignInViewModel.Factory(LocalContext.current)
    ),
    createPasswordState: CreatePasswordState = rememberCreatePasswordState(),
    deepLinkLoginState: DeepLinkLoginState = rememberLoginState()
) = remember {
    AuctionDeepLinkHandlerState(
        ticketViewModel = ticketViewModel,
        accountViewModel = accountViewModel,
        socialSignInViewModel = socialSignInViewModel,
        createPasswordState = createPasswordState,
        loginState = deepLinkLoginState
    )
}

class CreatePasswordActivity : AppCompatActivity() {
    /**
     * Holds only what is needed to decide whether the stored session can be reused.
     */
    private data class SessionWrapper(val id: Long, val token: String?)

    /**
     * Returns the first Session in the default Realm, copying its accountId and token, or null
     * when none is stored.
     */
    private fun checkSession(): SessionWrapper? {
        val currentSession: Session? = Realm.getDefaultInstance().where(Session::class.java).findFirst()

        return currentSession?.let {
            SessionWrapper(it.accountId, it.token)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data: Uri? = intent.data
        if (data == null) {
            finish()

            return
        }
        val pathSegments = data.pathSegments
        // Only paths of exactly five segments are accepted. For s0/s1/s2/s3/s4, s1 is the event
        // identifier and s4 the ticket hash. Anything else closes the activity without showing any
        // UI.
        if (pathSegments.size != 5) {
            finish()

            return
        }
        val eventIdentifier = pathSegments[1]
        val ticketHash = pathSegments[4]

        // Read once before composition, so a session saved while this activity runs is never seen
        // by the ticket-status callback.
        val session = checkSession()

        setContent {
            val deepLinkHandler = rememberDeepLinkHandlerState()
            deepLinkHandler.bindSocialSignIn()

            // NONE composes no screen until the ticket-status callback picks one.
            val startBiddingScreen = remember { mutableStateOf(StartBiddingScreen.NONE) }

            // Back does not finish this activity; it only starts the main activity through
            // AuctionBridge.
            BackHandler {
                goToMainActivity()
            }

            val userLoggedIn = deepLinkHandler.accountViewModel.loginResponse.collectAsState()
            // Runs on first composition and again whenever loginResponse emits a new value. If
            // loginHandled is false, it calls handleLogin and opens the auction id of the screen
            // being shown when that id is non-zero; otherwise it opens the main activity.
            LaunchedEffect(userLoggedIn.value) {
                if (!deepLinkHandler.accountViewModel.loginHandled) {
                    deepLinkHandler.accountViewModel.handleLogin()
                    if (startBiddingScreen.value == StartBiddingScreen.LOGIN && deepLinkHandler.loginState.eventId != 0L) {
                        goToAuction(deepLinkHandler.loginState.eventId)
                    } else if (startBiddingScreen.value == StartBiddingScreen.CREATE_PASSWORD && deepLinkHandler.createPasswordState.auctionId != 0L) {
                        goToAuction(deepLinkHandler.createPasswordState.auctionId)
                    } else {
                        goToMainActivity()
                    }
                }
            }

            val coroutineScope = rememberCoroutineScope()

            // ticketHash is fixed for this activity, so the status request runs once per
            // composition, not on every recomposition.
            LaunchedEffect(ticketHash) {
                deepLinkHandler.ticketViewModel.getTicketStatus(ticketHash, eventIdentifier) { status, eventId ->
                    when (status) {
                        is TicketStatus.Pending -> {
                            deepLinkHandler.createPasswordState.updateTicketStatus(status)
                            deepLinkHandler.createPasswordState.updateAuctionId(eventId)
                            startBiddingScreen.value = StartBiddingScreen.CREATE_PASSWORD
                        }
                        is TicketStatus.HasAccount -> {
                            // A missing email leaves the login username empty.
                            deepLinkHandler.loginState.updateUsername(status.contact.email ?: "")
                            deepLinkHandler.loginState.updateEventId(eventId)
                            if (session != null) {
                                if (session.token != null && session.id != 0L) {
                                    // The stored session is reused only if it has a token and a
                                    // non-zero account id that equals the ticket's account id. In
                                    // that case the token is installed for API calls, and the
                                    // auction opens after the account data loads, with no login
                                    // screen.
                                    if (session.id == status.id) {
                                        APIHandler.setToken(session.token)
                                        deepLinkHandler.accountViewModel.loadAccountData(session.id) {
                                            goToAuction(eventId)
                                        }
                                    } else {
                                        // For a session of a different account, queued data
                                        // requests are cleared in a main-dispatcher coroutine
                                        // while the login screen is shown. The completion callback
                                        // does nothing.
                                        coroutineScope.launch(Dispatchers.Main) {
                                            DataRequestQueue.getInstance().clearAll {
                                                // Do nothing
                                            }
                                        }
                                        startBiddingScreen.value = StartBiddingScreen.LOGIN
                                    }
                                } else {
                                    startBiddingScreen.value = StartBiddingScreen.LOGIN
                                }
                            } else {
                                startBiddingScreen.value = StartBiddingScreen.LOGIN
                            }
                        }
                        else -> {
                            // Any other ticket status goes to the main activity.
                            goToMainActivity()
                        }
                    }
                }
            }

            AuctionTheme {
                val accountLoading by deepLinkHandler.accountViewModel.loading.collectAsState()
                val ticketViewModelLoading by deepLinkHandler.ticketViewModel.loading.collectAsState()

                // The loading dialog sits above the current screen while either view model reports
                // loading.
                if (accountLoading || ticketViewModelLoading) {
                    LoadingDialog()
                }

                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart,
                ) {
                    when (startBiddingScreen.value) {
                        StartBiddingScreen.CREATE_PASSWORD -> {
                            CreatePasswordScreen(
                                deepLinkHandler.createPasswordState,
                                deepLinkHandler.accountViewModel,
                            ) {
                                // CreatePasswordScreen's completion callback closes this activity.
                                finish()
                            }
                        }

                        StartBiddingScreen.LOGIN -> {
                            DeepLinkLogin(
                                deepLinkHandler.loginState, deepLinkHandler.socialSignInViewModel,
                                {
                                    // This lambda submits the username and the current password
                                    // value through userPassLogin. The trailing lambda opens the
                                    // event when one is set and the main activity otherwise.
                                    deepLinkHandler.accountViewModel.userPassLogin(
                                        deepLinkHandler.loginState.username,
                                        deepLinkHandler.loginState.passwordState.password.value
                                    )
                                }) {
                                if (startBiddingScreen.value == StartBiddingScreen.LOGIN && deepLinkHandler.loginState.eventId != 0L) {
                                    goToAuction(deepLinkHandler.loginState.eventId)
                                } else {
                                    goToMainActivity()
                                }
                            }
                        }

                        StartBiddingScreen.NONE -> {
                            // do nothing
                        }

                        else -> {}
                    }

                    // Each view model gets its own error popup, composed after the screen within
                    // the Box.
                    ErrorPopupContainer(deepLinkHandler.accountViewModel)

                    ErrorPopupContainer(deepLinkHandler.ticketViewModel)
                }
            }
        }
    }

    /**
     * Both navigation helpers only start an AuctionBridge intent and do not call finish;
     * goToAuction also passes the auction id.
     */
    fun goToAuction(auctionId: Long) {
        startActivity(
            AuctionBridge.newIntent(this, auctionId)
        )
    }

    fun goToMainActivity() {
        startActivity(AuctionBridge.newIntent(this))
    }
}
