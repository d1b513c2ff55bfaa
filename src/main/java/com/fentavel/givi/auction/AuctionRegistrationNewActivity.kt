/*
 * Runs the auction registration flow. The activity reads the auction ID and banner flag from its
 * intent, builds the registration state and view model, and prefills contact and default payment
 * once the user is signed in. Content ties the view model's flows to the screen: a loading dialog,
 * advancing a page once per registration response, back handling by current page, and the
 * event-wide-fields flag. RegistrationNavHost maps route names to page and bottom-sheet
 * destinations and opens the alert sheet when the alert view model asks for one. The remaining
 * functions are the reusable top and bottom bars, the animated progress bar and previews.
 */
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
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.google.accompanist.navigation.material.bottomSheet
import com.fentavel.givi.auction.registration.AuctionBridge
import com.fentavel.givi.auction.registration.RegistrationScreen
import com.fentavel.givi.auction.registration.state.RegistrationState
import com.fentavel.givi.auction.ui.components.Alert
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.auction.ui.components.button.GiviButton
import com.fentavel.givi.auction.ui.components.popup.ErrorPopupContainer
import com.fentavel.givi.auction.ui.components.rememberAlertState
import com.fentavel.givi.auction.ui.theme.auctionButtonColors
import com.fentavel.givi.auction.ui.theme.auctionRegistrationBG
import com.fentavel.givi.viewmodel.AlertContent
import com.fentavel.givi.viewmodel.AlertViewModel

class AuctionRegistrationNewActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields auction 0 and no banner; intents built with newIntent always
        // carry both extras.
        val auctionId = intent.getLongExtra(AUCTION, 0L)
        val displayBanner = intent.getBooleanExtra(SHOW_BANNER, false)
        // The session may be null or invalid; only a valid session marks the user as
        // authenticated, and idIfValid is what reaches the view model factory.
        val legacySession = checkSession()

        setContent {
            val state = rememberRegistrationState(
                form = auctionId,
                userAuthenticated = legacySession?.isValid == true
            )
            // viewModel() calls the factory only when no instance exists yet for this owner, so
            // the repository and session ID are fixed at first creation and kept across
            // recompositions.
            val viewModel: AuctionRegistrationViewModel = viewModel(
                factory = AuctionRegistrationViewModel.Factory(
                    AuctionRegistrationRepositoryProvider.repo,
                    legacySession?.idIfValid
                )
            )
            // Prefill the contact and the stored default payment method once the user is signed in
            LaunchedEffect(state.userAuthenticated) {
                // The effect is keyed on the flag, so it runs again whenever the flag changes, but
                // it only does work on the true side.
                if (state.userAuthenticated) {
                    DataRequestQueue.getInstance().userAccount?.contact?.toCoreContact()
                        ?.let { viewModel.updateContact(it) }
                    // use closes the Realm instance when the block ends. The saved default payment
                    // key is looked up in the cached payment methods and converted step by step;
                    // if any step yields null, no saved method is set.
                    Realm.getDefaultInstance()?.use { realm ->
                        realm.where(Session::class.java).findFirst()?.defaultPayment
                            ?. let { defaultPayment ->
                                DataRequestQueue.getInstance().paymentMethods.get(defaultPayment, null)
                                    ?.toCorePaymentMethod()
                                    ?.let { coreCard ->
                                        coreCard.paymentMethod.toStoredPaymentInfo()
                                            ?.let { viewModel.setSavedPaymentMethod(it, coreCard.billing) }
                                    }
                            }
                    }
                }
            }

            // finish is passed as onExit so the exit paths in Content can close the activity.
            AuctionTheme {
                Content(
                    showNeedTicketBanner = displayBanner,
                    registrationState = state,
                    viewModel = viewModel,
                    onExit = { finish() }
                )
            }
        }
    }

    /**
     * The extra keys are private, so callers build the intent with newIntent and its keys always
     * match the ones read in onCreate.
     */
    companion object {
        private const val AUCTION = "auction"
        private const val SHOW_BANNER = "showBanner"
        fun newIntent(context: Context, auctionId: Long, showBanner: Boolean = false) =
            Intent(context, AuctionRegistrationNewActivity::class.java).apply {
                putExtra(AUCTION, auctionId)
                putExtra(SHOW_BANNER, showBanner)
            }
    }
}

/**
 * Hosts the registration UI. It loads details for the form, reacts to view model flows and decides
 * what the back button does based on the current page.
 */
@Composable
fun Content(
  showNeedTicketBanner: Boolean = false,
  registrationState: RegistrationState,
  viewModel: AuctionRegistrationViewModel,
  alertViewModel: AlertViewModel = viewModel(),
  onExit: () -> Unit
) {
  // Keyed on the view model, so registration details load once per view model instance rather than
  // on every recomposition.
  LaunchedEffect(viewModel) {
    viewModel.updateRegistrationDetails(registrationState.form)
  }

  LaunchedEffect(showNeedTicketBanner) {
    if (showNeedTicketBanner) {
      // The positive button only dismisses the alert, while "Back to Event" exits through onExit.
      alertViewModel.requestAlert(
        AlertContent(
          title = "You need a ticket",
          message = "We couldn't find a ticket for this event. Register now to start bidding.",
          positiveButton = "Register to Bid",
          neutralButton = "Back to Event",
          neutralAction = onExit
        )
      )
    }
  }

  val loading by viewModel.loading.collectAsState()
  if (loading) {
    LoadingDialog()
  }

  // A non-null response means registration succeeded and the flow should move to the next page.
  val registrationResponse by viewModel.registrationResponse.collectAsState()
  LaunchedEffect(registrationResponse) {
    if (registrationResponse != null) {
      // Marking the response handled before calling nextPage means a re-collected or unchanged
      // response cannot advance twice. For example, if the effect restarts with the same response,
      // the flag is no longer false and the page stays put.
      if (viewModel.getResponseHandled() == false) {
        viewModel.registrationResponseHandled()
        registrationState.nextPage()
      }
    }
  }

  val alertState = rememberAlertState()

  // Back on Tickets asks for confirmation, back on Receipt leaves at once, and back on any other
  // page steps back one page.
  BackHandler {
    when (registrationState.currentPage) {
      RegistrationScreen.Tickets -> alertState.showAlert(
        title = "Leave Registration?",
        message = "If you leave the auction registration all progress will be lost. Are you sure you want to leave registration?",
        positiveButton = "No",
        neutralButton = "Leave",
      )

      RegistrationScreen.Receipt -> onExit()
      else -> registrationState.navigateBack()
    }
  }

  if (alertState.visibility) {
    // Only the neutral "Leave" choice exits; the positive "No" closes the alert and keeps the user
    // in registration.
    Alert(
      state = alertState,
      onNeutral = onExit
    )
  }

  val customFields by viewModel.customFields.collectAsState()
  // Runs again whenever customFields changes; for example, an empty eventFields list sets the flag
  // to false.
  LaunchedEffect(customFields) {
    registrationState.setHasEventWideFields(customFields.eventFields.isNotEmpty())
  }

  Box {
    // The layout shares its navigator with the registration state, so the bottomSheet routes
    // declared in RegistrationNavHost open here; the transparent background leaves styling to the
    // sheet content.
    ModalBottomSheetLayout(
      bottomSheetNavigator = registrationState.bottomSheetNavigator,
      sheetBackgroundColor = Color.Transparent
    ) {
      Scaffold(
        topBar = { TopBarContentLambda(registrationState)() },
        bottomBar = { BottomBarLambda(registrationState, viewModel)() },
        backgroundColor = auctionRegistrationBG,
        content = { RegistrationNavHostContent(registrationState, viewModel, alertViewModel)(it) }
      )
    }


    // Placed after the sheet layout inside the Box, so error popups draw above the whole
    // registration UI.
    ErrorPopupContainer(viewModel)
  }
}


/**
 * Building block for the registration screen, displays the navigation host for the registration flow
 *
 * @param state navigation state for [RegistrationNavHost]
 * @param viewModel used by each section of [RegistrationNavHost] composable
 * @param alertViewModel handles alerts for [RegistrationNavHost]
 */
@Composable
fun RegistrationNavHost(
  state: RegistrationState,
  modifier: Modifier = Modifier,
  viewModel: AuctionRegistrationViewModel,
  alertViewModel: AlertViewModel
) {
  val showAlert by alertViewModel.showAlert.collectAsState()

  // The alertRequested check keeps repeated emissions of true from opening the alert sheet more
  // than once while a request is pending.
  LaunchedEffect(showAlert) {
    if (showAlert) {
      if (!state.alertRequested) {
        state.openBottomSheet(RegistrationScreen.BottomSheet.Alert)
        state.requestAlert()
      }
    }
  }

  // Navigation starts on "Tickets". The route strings below are the names the state must navigate
  // with to reach each page or sheet.
  NavHost(
    navController = state.navController,
    startDestination = "Tickets",
    modifier = modifier
  ) {
    composable("Tickets") {
      TicketsRouteLambda(viewModel, state)(it)
    }

    composable("Contact") {
      ContactRouteLambda(viewModel, state)(it)
    }

    composable("PackageFields") {
      TicketFieldsDestination(viewModel, state, alertViewModel)(it)
    }

    composable("EventFields") {
      EventFieldsDestination(viewModel, state)(it)
    }

    composable("Payment") {
      ReviewDestination(viewModel, state, alertViewModel)(it)
    }

    composable("Receipt") {
      ReceiptDestination(viewModel, state)(it)
    }

    // bottomSheet destinations open in the ModalBottomSheetLayout in Content rather than replacing
    // the current page.
    bottomSheet("AddDonation") {
      OptionalDonationSheetContent(viewModel, state)(this, it)
    }

    bottomSheet("AddPromoCode") {
      AddPromoCodeSheetContent(viewModel, state)(this, it)
    }

    bottomSheet("Alert") {
      AlertSheetContent(state, alertViewModel)(this, it)
    }
  }
}


/**
 * Starts the auction screen for the given auction.
 *
 * @param context the context from where it is called
 * @param auction the ID of the auction for which the screen will be created
 */
fun goToAuction(context: Context, auction: Long) {
  // Builds the intent with AuctionBridge.newIntent, not with this activity's own newIntent.
  context.startActivity(AuctionBridge.newIntent(context, auction))
}

/**
 * Top bar for the Auction Screen
 *
 * @param title Title bar to be shown above the progress indicator
 * @param progress used to set the progress indicator for the screen
 */
@Composable
fun TopBarContent(title: String = "Tickets", progress: Float = 0f) {
  // Shows a bold title above a progress bar that spans the full card width.
  Card(
    modifier = Modifier.fillMaxWidth(),
    shape = MaterialTheme.shapes.large
  ) {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Text(
        modifier = Modifier.padding(14.dp),
        text = title,
        color = Color.Black,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.h6
      )

      TopProgressIndicator(progress)

    }
  }
}


/**
 * Progress Indicator used to show how far along the user is during the registration process
 *
 * @param progress the progress from one Page to another
 */
@Composable
private fun TopProgressIndicator(
  progress: Float
) {
  // Animates from the last shown value to the new target over 1000 ms, so a step from 0.5 to 0.75
  // slides across in one second instead of jumping.
  val animatedProgress by animateFloatAsState(
    targetValue = progress, animationSpec = tween(
      durationMillis = 1000, easing = FastOutSlowInEasing
    )
  )
  // LinearProgressIndicator reads progress as a fraction from 0 to 1; the preview's 0.75 fills
  // three quarters of the bar.
  LinearProgressIndicator(
    modifier = Modifier.fillMaxWidth(),
    progress = animatedProgress
  )
}

/**
 * Bottom bar for the Auction Screen
 *
 * @param buttonText the text to be shown in the bottom button
 * @param enabled Whether the button is clickable
 * @param onButtonClick  function to handle click event on the button
 */
@Composable
fun BottomBarContent(
  buttonText: String = "Continue",
  enabled: Boolean = true,
  onButtonClick: () -> Unit = {}
) {
  // Full-width, square-cornered button; when enabled is false it ignores clicks, as the disabled
  // preview shows.
  GiviButton(
    onClick = onButtonClick,
    modifier = Modifier
      .fillMaxWidth(),
    colors = auctionButtonColors(),
    shape = RectangleShape,
    enabled = enabled
  ) {
    Text(text = buttonText)
  }
}


/**
 * Previews the top bar at 0.75 progress inside the auction theme.
 */
@Preview
@Composable
fun TopBarPreview() {
  AuctionTheme {
    Box(modifier = Modifier) {
      TopBarContent(progress = 0.75f)
    }
  }
}

/**
 * Previews the bottom bar with its default "Continue" text.
 */
@Preview
@Composable
fun BottomButtonPreview() {
  AuctionTheme {
    Box(modifier = Modifier) {
      BottomBarContent()
    }
  }
}

@Preview
@Composable
fun BottomButtonDisabledPreview() {
  AuctionTheme {
    Box(modifier = Modifier) {
      BottomBarContent(
        enabled = false
      )
    }
  }
}
