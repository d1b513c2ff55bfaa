/*
 * Shows an auction in preview mode. The activity reads the auction id from its intent and renders
 * AuctionPreview, whose callbacks start the registration or ticket-finding activity or close the
 * screen. AuctionPreview opens the auction's connections, shows the combined loading and error
 * state of its two view models, and handles back presses. Tapping an item card only asks the
 * details view model to open a connection; the move to the details screen happens later, when that
 * model's sseConnected flow turns true. PreviewNavHost defines two screens and three bottom
 * sheets. Each screen records itself as the current screen, and the back handler reads that value.
 */
package com.fentavel.givi.auction.auctionPreview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.fentavel.givi.auction.AuctionRegistrationNewActivity
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.otp.auction.findTicket.FindTicketOtpActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.google.accompanist.navigation.material.bottomSheet
import com.fentavel.givi.activity.search.EnterAuctionBottomSheet
import com.fentavel.givi.auction.auctionMain.filter.FilterSheet
import com.fentavel.givi.auction.auctionMain.filter.rememberFilterState
import com.fentavel.givi.auction.auctionPreview.bottomSheet.PreviewNotificationPanel
import com.fentavel.givi.auction.auctionPreview.state.AuctionPreviewScreen
import com.fentavel.givi.auction.auctionPreview.state.AuctionPreviewState
import com.fentavel.givi.auction.auctionPreview.state.rememberAuctionPreviewState
import com.fentavel.givi.auction.ui.components.Alert
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.auction.ui.components.popup.ErrorPopupContainer
import com.fentavel.givi.auction.ui.components.rememberAlertState
import com.fentavel.givi.repository.provider.AuctionPreviewProvider
import com.fentavel.givi.viewmodel.AuctionPreviewItemDetailsViewModel
import com.fentavel.givi.viewmodel.AuctionPreviewViewModel

class AuctionPreviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getLongExtra returns 0 when the extra is missing, so an intent not built by newIntent
        // closes the activity before any content is set.
        val id = intent.getLongExtra(AUCTION, 0)
        if (id == 0L) {
            finish()
            return
        }

        setContent {
            AuctionTheme(false) {
                AuctionPreview(
                    auctionId = id,
                    onRegister = { goToRegistration(id) },
                    onFindTicket = { goToFindTicket(id) },
                    onExit = {
                        finish()
                    }
                )
            }
        }
    }

    /**
     * Both navigation helpers start another activity on top of this one without finishing it.
     */
    fun goToRegistration(auctionId: Long) {
        startActivity(AuctionRegistrationNewActivity.newIntent(this, auctionId))
    }
    fun goToFindTicket(auctionId: Long) {
        startActivity(FindTicketOtpActivity.newIntent(this, auctionId))
    }

    companion object {
        private const val AUCTION = "auction"

        /**
         * This is the only place that writes the AUCTION extra, so intents built here always pass
         * the id check in onCreate.
         */
        fun newIntent(
            context: Context,
            auctionId: Long
        ): Intent {
            val intent = Intent(context, AuctionPreviewActivity::class.java)
            intent.putExtra(AUCTION, auctionId)
            return intent
        }
    }
}

/**
 *  Shows a set of auction items in a read-only mode.
 *  From here the user can register, find a ticket, or keep browsing as a visitor.
 *  @param auctionId ID of the auction
 *  @param onExit called when user confirms leaving this screen
 *  @param onRegister called when user wants to register for a ticket inside this view
 *  @param onFindTicket called when user wants to find a ticket from this view
 *  @param previewViewModel ViewModel for the list of auction items
 *  @param detailsViewModel ViewModel shared across item details views
 */
@Composable
@Suppress("kotlin:S107")
fun AuctionPreview(
    auctionId: Long,
    previewViewModel: AuctionPreviewViewModel = viewModel(
        factory = AuctionPreviewViewModel.Factory(AuctionPreviewProvider.repo)
    ),
    detailsViewModel: AuctionPreviewItemDetailsViewModel = viewModel(
        factory = AuctionPreviewItemDetailsViewModel.Factory(AuctionPreviewProvider.repo)
    ),
    onRegister: () -> Unit,
    onFindTicket: () -> Unit,
    onExit: () -> Unit,
) {

    // Initialize preview state
    val previewState = rememberAuctionPreviewState(
        previewViewModel = previewViewModel,
        detailsViewModel = detailsViewModel,
    )

    // Open auction connections
    LaunchedEffect(auctionId) {
        // Keyed on auctionId, the effect runs once per id and reruns only if a different id is
        // passed.
        previewViewModel.openConnections(auctionId)
    }

    // Navigate to item details when SSE connection is successful
    val sseConnected by detailsViewModel.sseConnected.collectAsState()
    // This effect reruns each time sseConnected changes, but it only acts on the true value. A
    // connection dropping back to false does not navigate away.
    LaunchedEffect(sseConnected) {
        if (sseConnected) {
            previewState.navigate(AuctionPreviewScreen.ItemDetails)
        }
    }

    // Show loading dialog
    val previewLoading by previewViewModel.loading.collectAsState()
    val detailsLoading by detailsViewModel.loading.collectAsState()
    // The dialog stays up while either view model is loading, so it hides only when both flags are
    // false.
    if (previewLoading || detailsLoading) LoadingDialog()

    // Show errors
    val previewErrors by previewViewModel.errors.collectAsState()
    val detailsErrors by detailsViewModel.errors.collectAsState()
    // Errors from both view models are merged, so one ErrorPopupContainer shows all of them.
    val errors = previewErrors + detailsErrors

    // Exit dialog state
    val exitDialogState = rememberAlertState()

    // Back handler: on the item list asks to leave, otherwise navigates back
    BackHandler {
        // currentScreen is set by each destination's LaunchedEffect in PreviewNavHost, so this
        // check depends on those updates running.
        if (previewState.currentScreen == AuctionPreviewScreen.ItemList) {
            // Leaving is bound to the neutral button, and only onNeutral is wired to onExit below.
            // Pressing "No" therefore leaves the screen unchanged.
            exitDialogState.showAlert(
                title = "Leave Auction",
                message = "Are you sure you want to leave this auction?",
                positiveButton = "No",
                neutralButton = "Leave"
            )
        } else {
            previewState.navigateBack()
        }
    }

    // Exit dialog
    if (exitDialogState.visibility) {
        Alert(
            state = exitDialogState,
            onNeutral = onExit
        )
    }

    // Screen layout
    Box(contentAlignment = Alignment.TopStart) {

        // Bottom sheet format
        ModalBottomSheetLayout(
            bottomSheetNavigator = previewState.bottomSheetNavigator,
            sheetShape = RoundedCornerShape(5.dp),
            sheetBackgroundColor = Color.Transparent
        ) {

            // Navigation graph
            PreviewNavHost(
                previewState = previewState,
                onItemClicked = { item ->
                    detailsViewModel.openItemDetailsConnection(auctionId, item)
                },
                onRegister = onRegister,
                onFindTicket = onFindTicket,
            )
        }

        // Error popup
        ErrorPopupContainer(errors = errors)
    }
}

/**
 * Sets up navigation to item list, item details; and the bottom sheets
 * @param previewState default auction state, contains current view, back navigator, connection and view models
 * @param onItemClicked clicked item card callback
 */
@Composable
private fun PreviewNavHost(
    previewState: AuctionPreviewState,
    onItemClicked: (Long) -> Unit,
    onRegister: () -> Unit,
    onFindTicket: () -> Unit,
) {
    // Route strings must match the names used by previewState.navigate and openBottomSheet for the
    // AuctionPreviewScreen values, since navigation goes by these strings.
    NavHost(
        navController = previewState.navController,
        startDestination = "ItemList"
    ) {

        // Item list screen
        composable("ItemList") {

            // Open filter/search sheet
            LaunchedEffect(previewState.requestedFilter) {
                // The request is marked handled before the sheet opens. Without this, the effect
                // would run again each time the ItemList destination re-enters composition while
                // the same request is still set, and it would reopen the filter sheet.
                if (previewState.requestedFilter != null && !previewState.filterHandled) {
                    previewState.handleFilter()
                    previewState.openBottomSheet(AuctionPreviewScreen.BottomSheet.Filter)
                }
            }

            // Item list
            AuctionPreviewItemList(
                previewState,
                { item -> onItemClicked(item.id) },
                onItemClicked
            )

            // Update state
            LaunchedEffect(it) {
                // Keyed on the back stack entry, this runs whenever this destination enters
                // composition, including on returning with back navigation, so currentScreen
                // follows the visible screen.
                previewState.updateCurrentScreen(AuctionPreviewScreen.ItemList)
            }
        }

        // Item details screen
        composable("ItemDetails") {
            AuctionPreviewItemDetails(previewState = previewState)

            // Update state
            LaunchedEffect(it) {
                // Same mechanism as for ItemList. While ItemDetails is current, back presses
                // navigate back instead of showing the exit dialog.
                previewState.updateCurrentScreen(AuctionPreviewScreen.ItemDetails)
            }
        }

        // Notifications sheet
        bottomSheet("Notifications") {
            PreviewNotificationPanel(
                onStartBidding = {
                    previewState.hideBottomSheet {
                        previewState.openBottomSheet(AuctionPreviewScreen.BottomSheet.NeedTicket)
                    }
                },
                onDismiss = {
                    previewState.hideBottomSheet()
                }
            )
        }

        // Filter sheet
        bottomSheet("Filter") {
            val items by previewState.previewViewModel.items.collectAsState()
            // The sheet is empty unless a filter request is pending. The request's id is passed as
            // the key to rememberFilterState, and its filter is used as the starting selection.
            previewState.requestedFilter?.let { request ->
                val filterState = rememberFilterState(
                    items = items,
                    initialFilter = request.filter,
                    key = request.id
                )
                FilterSheet(
                    state = filterState,
                    onCancel = {
                        previewState.hideBottomSheet()
                    },
                    onSubmit = {
                        previewState.itemListViewModel.updateFilter(filterState.filter)
                        previewState.hideBottomSheet()
                    }
                )
            }
        }

        // Need ticket sheet
        bottomSheet("NeedTicket") {
            val auction by previewState.previewViewModel.auctionDetails.collectAsState()
            // Nothing is drawn until auctionDetails has loaded, since the sheet needs those
            // details as its event.
            auction?.let { details ->
                EnterAuctionBottomSheet(
                    event = details,
                    onCancel = {
                        previewState.hideBottomSheet()
                    },
                    onRegister = {
                        previewState.hideBottomSheet(onRegister)
                    },
                    onFindTicket = {
                        previewState.hideBottomSheet(onFindTicket)
                    },
                )
            }
        }
    }
}
