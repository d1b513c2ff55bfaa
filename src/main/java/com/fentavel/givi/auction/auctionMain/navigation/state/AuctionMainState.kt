package com.fentavel.givi.auction.auctionMain.navigation.state

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.givi.auction.auctionMain.bridge.AuctionCheckoutResponse
import com.fentavel.givi.auction.auctionMain.cart.checkout.PurchaseWrapper
import com.fentavel.givi.auction.auctionMain.cart.AuctionCartViewModel
import com.fentavel.givi.auction.auctionMain.items.ItemListViewModel
import com.fentavel.givi.auction.auctionMain.myActivity.ItemActivityViewModel
import com.fentavel.givi.auction.auctionMain.navigation.AuctionViewModel
import com.fentavel.givi.auction.auctionMain.notifications.NotificationState
import com.fentavel.givi.auction.auctionMain.notifications.NotificationsViewModel
import com.fentavel.givi.auction.auctionMain.notifications.rememberNotificationState
import com.fentavel.givi.auction.ui.components.AlertState
import com.fentavel.givi.auction.ui.components.AuctionNavigationState
import com.fentavel.givi.auction.ui.components.rememberAlertState
import com.fentavel.givi.auction.ui.components.rememberAuctionNavigationState

import com.fentavel.givi.model.ItemPurchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A Composable used to retain state across multiple occurrences of compositions.
 *
 * @param auctionViewModel The [AuctionViewModel] for the navigation portion of the app.
 * @param notificationsViewModel The [NotificationsViewModel] which provides information for [NotificationState].
 * @param controller The [NavHostController] used for navigation.
 * @param modalBottomSheetState The [ModalBottomSheetState] used by the [BottomSheetNavigator].
 * @param navigator The [BottomSheetNavigator] used for navigation with compose material modalBottomSheetLayout.
 * @param scope The [CoroutineScope] used to launch work from the state.
 * @param timer The [SharedTimer], bound to the current lifecycle and started.
 * @param auctionNavigationState The [AuctionNavigationState] used to keep track of navigation bar information.
 * @param alertState The [AlertState] used to set parameters for alerts & toasts.
 * @param notificationState The [NotificationState] used to keep track of notification states.
 * @param scaffoldState The [ScaffoldState] defines the values to be used by the applicable Composables for displaying snackbars.
 *
 * @see [rememberModalBottomSheetState]
 * @see [BottomSheetNavigator]
 * @see [CoroutineScope]
 * @see [SharedTimer]
 * @see [rememberAuctionNavigationState]
 * @see [rememberAlertState]
 * @see [rememberNotificationState]
 * @see [rememberScaffoldState]
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
internal fun rememberAuctionMainState(
    auctionViewModel: AuctionViewModel,
    notificationsViewModel: NotificationsViewModel,
    itemListViewModel: ItemListViewModel = viewModel(),
    itemActivityViewModel: ItemActivityViewModel = viewModel(),
    auctionCartViewModel: AuctionCartViewModel = viewModel(),
    controller: NavHostController = rememberNavController(),
    modalBottomSheetState: ModalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        animationSpec = SwipeableDefaults.AnimationSpec,
        // The sheet's value cannot be changed by gestures.
        confirmValueChange = { false },
        skipHalfExpanded = true
    ),
    navigator: BottomSheetNavigator = remember(modalBottomSheetState) {
        // Keyed on the sheet state, so a different sheet state gets its own navigator rather than
        // one still driving the old sheet.
        BottomSheetNavigator(modalBottomSheetState)
    },
    timer: SharedTimer = LocalLifecycleOwner.current.let { owner ->
        remember(owner) {
            SharedTimer().apply {
                // The default timer is bound to the current lifecycle owner and started before the state
                // receives it. A timer passed in by a caller should already be bound and started in the
                // same way.
                bindToLifecycle(owner) ; startTimer()
            }
        }
    },
    scope: CoroutineScope = rememberCoroutineScope(),
    auctionNavigationState: AuctionNavigationState = rememberAuctionNavigationState(),
    alertState: AlertState = rememberAlertState(),
    notificationState: NotificationState = rememberNotificationState(
        MutableTransitionState(initialState = false),
        notificationsViewModel.bidderNumber,
        notificationsViewModel.hasMultipleTickets,
    ),
    scaffoldState: ScaffoldState = rememberScaffoldState()
): AuctionMainState = remember {
    // This remember has no keys, so the state is built once for this call site. Arguments passed
    // on later recompositions, such as a different view model, controller or sheet state, are
    // ignored until this leaves composition. The sheet routes need the navigator on the controller.
    controller.navigatorProvider.addNavigator(navigator)
    AuctionMainState(
        auctionViewModel = auctionViewModel,
        notificationsViewModel = notificationsViewModel,
        itemListViewModel = itemListViewModel,
        itemActivityViewModel = itemActivityViewModel,
        auctionCartViewModel = auctionCartViewModel,
        controller = controller,
        modalBottomSheetState = modalBottomSheetState,
        navigator = navigator,
        timer = timer,
        scope = scope,
        auctionNavigationState = auctionNavigationState,
        alertState = alertState,
        notificationState = notificationState,
        scaffoldState = scaffoldState
    )
}

/**
 * The state shared by the auction main screen: its view models, navigation, sheets, alerts and
 * snackbars.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
internal class AuctionMainState(
    val auctionViewModel: AuctionViewModel,
    val notificationsViewModel: NotificationsViewModel,
    val itemListViewModel: ItemListViewModel,
    val itemActivityViewModel: ItemActivityViewModel,
    auctionCartViewModel: AuctionCartViewModel,
    controller: NavHostController,
    val modalBottomSheetState: ModalBottomSheetState,
    navigator: BottomSheetNavigator,
    val timer: SharedTimer,
    val scope: CoroutineScope,
    auctionNavigationState: AuctionNavigationState,
    val alertState: AlertState,
    val notificationState: NotificationState,
    val scaffoldState: ScaffoldState,
) {
    val cartViewModel = auctionCartViewModel
    val navController = controller
    val bottomSheetNavigator = navigator
    val navigationState = auctionNavigationState

    /** A filter asked for by the user, with an id that is new for each request. */
    class RequestedFilter(val filter: FilterItem, val id: Int)

    var currentScreen by mutableStateOf(AuctionMainScreen.Home)
        private set
    var requestedFilter by mutableStateOf<RequestedFilter?>(null)
    var filterHandled by mutableStateOf(false)
        private set
    /** Id of the item whose action sheet is requested; 0 when none. */
    var requestedItemAction by mutableStateOf(0L)
        private set
    var pendingItems by mutableStateOf<List<PurchaseWrapper>>(emptyList())
        private set
    var snackLevel by mutableStateOf(0)
        private set
    private var filterRequests = 0

    fun updateCurrentScreen(screen: AuctionMainScreen) {
        currentScreen = screen
    }

    fun navigate(screen: AuctionMainScreen) {
        navigationState.selectTab(screen.toNavigationTab())
        navController.navigate(screen.name) { launchSingleTop = true }
    }

    fun navigateBack() {
        navController.popBackStack()
    }

    fun openBottomSheet(sheet: AuctionMainScreen.BottomSheet) {
        navController.navigate(sheet.name) { launchSingleTop = true }
    }

    fun hideBottomSheet() {
        if (AuctionMainScreen.BottomSheet.entries.any { it.name == navController.currentDestination?.route }) {
            navController.popBackStack()
        }
    }

    fun requestFilter(filter: FilterItem) {
        requestedFilter = RequestedFilter(filter, ++filterRequests)
        filterHandled = false
    }

    fun handleFilter() {
        filterHandled = true
    }

    fun requestItemAction(id: Long) {
        requestedItemAction = id
        openBottomSheet(AuctionMainScreen.BottomSheet.Action)
    }

    fun requestCheckoutSheet(purchases: List<ItemPurchase>) = scope.launch {
        pendingItems = purchases.map { PurchaseWrapper(it) }
        openBottomSheet(AuctionMainScreen.BottomSheet.Checkout)
    }

    fun handleCheckout(result: AuctionCheckoutResponse) = scope.launch {
        hideBottomSheet()
        if (result is AuctionCheckoutResponse.Success) {
            auctionViewModel.checkoutMessage?.let { showSnack(it, 1) }
        }
    }

    fun showSnack(text: String, level: Int) {
        snackLevel = level
        scope.launch { scaffoldState.snackbarHostState.showSnackbar(text) }
    }
}
