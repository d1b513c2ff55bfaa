package com.fentavel.givi.auction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fentavel.givi.auction.registration.bridge.toCoreContact
import com.fentavel.givi.auction.registration.bridge.toCorePaymentMethod
import com.fentavel.givi.auction.registration.bridge.toStoredPaymentInfo
import com.fentavel.givi.auction.registration.state.rememberRegistrationState
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.func.extension.checkSession
import com.fentavel.givi.model.Session
import com.fentavel.givi.repository.provider.AuctionRegistrationRepositoryProvider
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel
import io.realm.Realm
import kotlin.io.use

class AuctionRegistrationNewActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields auction id 0.
        val auctionId = intent.getLongExtra(AUCTION, 0L)
        val displayBanner = intent.getBooleanExtra(SHOW_BANNER, false)
        // A null session gives isLoggedIn false and passes a null id to the factory.
        val legacySession = checkSession()

        setContent {
            val state = rememberRegistrationState(
                auctionId = auctionId,
                isLoggedIn = legacySession?.isValid() == true
            )
            // The factory runs only on first creation; later recompositions and configuration
            // changes get the same view model.
            val viewModel: AuctionRegistrationViewModel = viewModel(
                factory = AuctionRegistrationViewModel.Factory(
                    AuctionRegistrationRepositoryProvider.repo,
                    legacySession?.idIfValid
                )
            )
            // Prefill the contact and the stored default payment method once the user is signed in
            LaunchedEffect(state.userAuthenticated) {
                // The effect reruns whenever userAuthenticated changes and does nothing while it
                // is false, so values already prefilled stay in place.
                if (state.userAuthenticated) {
                    DataRequestQueue.getInstance().userAccount?.contact?.toCoreContact()
                        ?.let { viewModel.updateContact(it) }
                    // use closes the Realm after the lookup. A missing session, default payment,
                    // stored method or failed conversion silently skips the payment prefill.
                    Realm.getDefaultInstance()?.use { realm ->
                        realm.where(Session::class.java).findFirst()?.defaultPayment
                            ?. let { defaultPayment ->
                                DataRequestQueue.getInstance().paymentMethods[defaultPayment, null]
                                    ?.toCorePaymentMethod()
                                    ?.let { coreCard ->
                                        coreCard.paymentMethod.toStoredPaymentInfo()
                                            ?.let { viewModel.setSavedPaymentMethod(it, coreCard.billing) }
                                    }
                            }
                    }
                }
            }

            AuctionTheme {
                Content(
                    showBanner = displayBanner,
                    registrationState = state,
                    viewModel = viewModel,
                    onBack = { finish() }
                )
            }
        }
    }

    companion object {
        private const val AUCTION = "auction"
        private const val SHOW_BANNER = "showBanner"
        /**
         * Builds the intent read in onCreate; showBanner defaults to false, matching the default
         * used when reading it.
         */
        fun newIntent(context: Context, auctionId: Long, showBanner: Boolean = false) =
            Intent(context, AuctionRegistrationNewActivity::class.java).apply {
                putExtra(AUCTION, auctionId)
                putExtra(SHOW_BANNER, showBanner)
            }
    }
}
