package com.fentavel.givi.auction.auctionPreview.state

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.givi.auction.auctionMain.items.ItemListViewModel
import com.fentavel.givi.viewmodel.AuctionPreviewItemDetailsViewModel
import com.fentavel.givi.viewmodel.AuctionPreviewViewModel

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * This is where we maintain our navigation state for the user's experience. We leverage [NavHostController]
 * to help control the main flow and with the help of [BottomSheetNavigator], we are able to navigate
 * including Modal Bottom Sheets for optional actions in the UI like filter and opening notifications.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterialNavigationApi::class)
class AuctionPreviewState internal constructor(
    val previewViewModel: AuctionPreviewViewModel,
    val detailsViewModel: AuctionPreviewItemDetailsViewModel,
    val navController: NavHostController,
    private val sheetState: ModalBottomSheetState,
    val bottomSheetNavigator: BottomSheetNavigator,
    val timer: SharedTimer,
    val coroutineScope: CoroutineScope,
    internal val itemListViewModel: ItemListViewModel,
) {
    /**
     * Plain property, not Compose state, so assigning it never triggers recomposition.
     */
    var currentScreen: AuctionPreviewScreen = AuctionPreviewScreen.ItemList
        private set

    var requestedFilter: FilterUpdate? by mutableStateOf(null)
        private set

    /** Tracks if the most recent [requestedFilter] item has already been handled */
    var filterHandled: Boolean by mutableStateOf(false)
        private set

    // An identifier for a specific filter selection. Used to help listeners identify whether
    // the same (or a new) filter item has been selected each time.
    data class FilterUpdate(
        val id: Long,
        val filter: FilterItem,
    )

    init {
        /**
         * Registered at construction, so sheet destinations are handled by the bottom sheet
         * navigator before any navigate call made through this class.
         */
        navController.navigatorProvider.addNavigator(bottomSheetNavigator)
    }

    fun navigate(screen: AuctionPreviewScreen) {
        navController.navigate(screen.name)
    }

    fun navigateBack() {
        navController.navigateUp()
    }

    fun openBottomSheet(screen: AuctionPreviewScreen.BottomSheet) {
        // Sheets share the route namespace with screens, so their names must stay distinct from
        // the AuctionPreviewScreen entries.
        navController.navigate(screen.name)
    }

    /**
     * Closes whatever bottom sheet is currently visible, if any.
     * @param afterHide An optional operation to run after the bottom sheet finishes hiding.
     */
    fun hideBottomSheet(afterHide: () -> Unit = {}) {
        coroutineScope.launch {
            // hide() suspends until the sheet is hidden. Only then is the sheet entry popped, and
            // afterHide runs last.
            sheetState.hide()
            navController.navigateUp()
            afterHide()
        }
    }

    fun updateCurrentScreen(screen: AuctionPreviewScreen) {
        currentScreen = screen
    }

    /**
     * Updates [requestedFilter] so that a listener can apply the selected filter as it sees fit.
     */
    fun requestFilter(filter: FilterItem) {
        // Reset first so observers of the new request see it as unhandled.
        filterHandled = false
        // A fresh random id makes each request unequal to the previous one. Choosing the same
        // filter twice therefore still changes the state and notifies listeners.
        requestedFilter = FilterUpdate(UUID.randomUUID().mostSignificantBits, filter)
    }

    /** Marks the currently selected [requestedFilter] as being handled by whatever requested it */
    fun handleFilter() {
        filterHandled = true
    }
}

/**
 * A helper for instantiating an [AuctionPreviewState] through a composable.
 * @return An instance of [AuctionPreviewState]
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterialNavigationApi::class)
@Composable
internal fun rememberAuctionPreviewState(
    previewViewModel: AuctionPreviewViewModel,
    detailsViewModel: AuctionPreviewItemDetailsViewModel,
    controller: NavHostController = rememberNavController(),
    // The sheet rejects every state change requested by gestures
    state: ModalBottomSheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        SwipeableDefaults.AnimationSpec,
        { false },
        skipHalfExpanded = true
    ),
    navigator: BottomSheetNavigator = remember(state) { BottomSheetNavigator(state) },
    timer: SharedTimer = LocalLifecycleOwner.current.let { owner ->
        remember {
            SharedTimer().apply {
                // The default timer is bound to the current lifecycle owner and started immediately.
                bindToLifecycle(owner)
                this.startTimer()
            }
        }
    },
    scope: CoroutineScope = rememberCoroutineScope(),
    model: ItemListViewModel = viewModel(),
): AuctionPreviewState =
    remember {
        // remember has no keys, so the state is built once and later argument changes are ignored.
        AuctionPreviewState(
            previewViewModel,
            detailsViewModel,
            controller,
            state,
            navigator,
            timer,
            scope,
            model
        )
    }
