/*
 * Hosts the auction's main screen. AuctionMain builds one shared AuctionMainState from the two
 * view models, feeds the attendee, cart count and incoming notifications into it through effects,
 * and wraps a Scaffold in a bottom-sheet layout; the Scaffold's bar, snackbar host and content all
 * read that state. AuctionMainNavHost maps route names to full-screen destinations and bottom
 * sheets. handleAction and handleItemFullSwipe turn a user action on an item into a bid, purchase
 * or contribution call on the view model, chosen by the item's transactional details. The view
 * model's callback result goes to one of three handlers, which give haptic feedback and then show
 * an alert on error or a snackbar on success.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import android.Manifest
import android.os.Build
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.google.accompanist.navigation.material.bottomSheet
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.AuctionItemPurchaseAttribute
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.givi.auction.auctionMain.bridge.AuctionItemActionResponseData
import com.fentavel.givi.auction.auctionMain.menu.MenuAction
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainScreen
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState
import com.fentavel.givi.auction.auctionMain.navigation.state.rememberAuctionMainState
import com.fentavel.givi.auction.auctionMain.notifications.NotificationPopupContainer
import com.fentavel.givi.auction.auctionMain.notifications.NotificationsViewModel
import com.fentavel.givi.auction.auctionMain.utility.countPurchases
import com.fentavel.givi.auction.ui.components.AlertControlled
import com.fentavel.givi.auction.ui.components.HapticFeedbackType
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.auction.ui.components.performHapticFeedback
import com.fentavel.givi.auction.ui.components.popup.ErrorPopupContainer
import com.fentavel.givi.model.GiviNotification
import com.fentavel.givi.singleton.AuctionHelper
import com.fentavel.givi.singleton.DataRequestQueue
import kotlinx.coroutines.delay

/**
 * Besides passing its callbacks down, the composable calls a few itself: onMenuItemClicked(EXIT)
 * from the leave alert, onSettingsRequest from the notification prompt, and the two notification
 * callbacks from the popup after it is dismissed.
 */
@OptIn(
  ExperimentalPermissionsApi::class,
  ExperimentalMaterialNavigationApi::class
)
@Composable
fun AuctionMain(
  viewModel: AuctionViewModel,
  notificationsViewModel: NotificationsViewModel,
  onItemClicked: (AuctionItem) -> Unit,
  onNewPaymentMethod: () -> Unit,
  onMenuItemClicked: (MenuAction) -> Unit,
  onBidPaddleClicked: () -> Unit,
  onScanQr: () -> Unit,
  onNotificationClicked: (GiviNotification) -> Unit,
  onNotificationActionClicked: (GiviNotification) -> Unit,
  onSettingsRequest: () -> Unit
) {
  val state = rememberAuctionMainState(
    auctionViewModel = viewModel,
    notificationsViewModel = notificationsViewModel
  )

  // Starts as null until the flow emits. Each new non-null value reruns the effect below, which
  // gives haptic feedback and shows the popup. LaunchedEffect compares its keys by equality, so
  // emitting an equal notification again does not restart the effect.
  val notification by notificationsViewModel.notificationToShow.collectAsState(null)
  val view = LocalView.current
  LaunchedEffect(notification) {
    notification?.let {
      view.performHapticFeedback(HapticFeedbackType.SUCCESS)
      state.notificationState.showNotification(it)
    }
  }

  // The first argument is the enabled flag, and while it is false this block is not called and
  // back presses go to the next handler. When it runs on Home, it asks before leaving: "No" is the
  // positive button and the neutral "Leave" sends EXIT. On any other screen it pops navigation.
  BackHandler(false) {
    if (state.currentScreen == AuctionMainScreen.Home) {
      state.alertState.showAlert(
        title = "Leave Auction",
        message = "Are you sure you want to leave this auction?",
        positiveButton = "No",
        neutralButton = "Leave",
        onNeutral = {
          onMenuItemClicked(MenuAction.EXIT)
        }
      )
    } else {
      state.navigateBack()
    }
  }

  // The dialog stays composed for as long as loading is true.
  val loading = viewModel.loading.collectAsState().value
  if (loading) {
    LoadingDialog()
  }

  // Each new attendee value pushes the bidder number and total due into navigation state. A null
  // value leaves the previous numbers in place.
  val attendeeBox by viewModel.attendee.collectAsState()
  LaunchedEffect(attendeeBox) {
    attendeeBox?.let { attendee ->
      state.navigationState.updateBidderNumber(attendee.bidderNumber)
      state.navigationState.updateBalance(attendee.totalDue)
    }
  }

  // POST_NOTIFICATIONS is a runtime permission only from API 33 (Tiramisu). Below that there is no
  // permission state, and the prompt effect returns early.
  val permissionState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    rememberPermissionState(Manifest.permission.POST_NOTIFICATIONS)
  } else {
    null
  }

  // Keyed on Unit, so it runs once when AuctionMain enters composition, using the attendee and
  // permission status as they are at that moment. A null attendee ends it without prompting.
  LaunchedEffect(Unit) {
    val attendee = attendeeBox ?: return@LaunchedEffect
    if (permissionState == null) {
      return@LaunchedEffect
    }

    // only show this once
    val promptKey = "auction_${AuctionHelper.getInstance().auctionId}_notification_prompt_shown"
    // The key includes the auction id, so having seen the prompt in one auction does not suppress
    // it in another.
    val hasSeenPrompt = DataRequestQueue.getInstance().sharedPreferences.getBoolean(promptKey, false)

    val status = permissionState.status
    val granted = status is PermissionStatus.Granted
    // also just return if we've already confirmed they want push alerts
    if (
      hasSeenPrompt
      || granted && attendee.notificationPreferences.push
    ) {
      // Reached when the prompt was already shown, or when permission is granted and the attendee
      // already has push on; && binds tighter than ||. If permission is granted but push is off,
      // the user is still prompted, and Turn On then only updates the preference.
      return@LaunchedEffect
    }

    // denied without a rationale means the system won't prompt again
    val denied = status is PermissionStatus.Denied && !status.shouldShowRationale

    // Waits six seconds before prompting. The flag is written only after this wait, so leaving
    // composition within that time cancels the coroutine, and the prompt is offered again on the
    // next entry.
    delay(6_000)

    // The flag is saved before the alert is shown, so cancelling or ignoring the alert still
    // counts as seen.
    DataRequestQueue.getInstance().setSharedPreference(
      promptKey,
      true
    )
    // Turn On has three outcomes. If permission is granted, it enables push on the attendee
    // through the view model. If denied with no rationale, it opens settings. Otherwise it requests
    // permission in place.
    state.alertState.showAlert(
      title = "Turn On Notifications",
      message = "Turn on notifications for live auctions and bid updates now. \n${
        when {
          granted -> ""
          denied -> "Please grant permission in app settings."
          else -> "Please grant permission when prompted."
        }
      }",
      positiveButton = "Turn On",
      neutralButton = "Cancel",
      onPositive = {
        if (granted) {
          // if granted, turn on push for the attendee, as PermissionRequestAction does
          viewModel.updateAttendee(
            bidderId = attendee.id,
            auctionId = AuctionHelper.getInstance().auctionId,
            contact = attendee.contact,
            notificationPreferences = attendee.notificationPreferences.copy(push = true),
            silent = true,
          )
        } else if (denied) {
          // if permanently denied, open settings
          onSettingsRequest()
        } else {
          // open permission request in place
          permissionState.launchPermissionRequest()
        }
      }
    )
  }

  // Recomputed on every recomposition from the item list. The effect below pushes the count into
  // navigation state only when the value changes.
  val purchaseSummaryItems =
    viewModel.unfilteredItems.collectAsState().value.countPurchases()

  LaunchedEffect(purchaseSummaryItems) {
    state.navigationState.updateCartCount(purchaseSummaryItems)
  }

  // AlertControlled is composed only while the alert state is visible, so every showAlert call in
  // this file relies on this check to appear.
  if (state.alertState.visibility) {
    AlertControlled(state = state.alertState)
  }

  // Box stacks its children in order, so the error and notification popups declared after the
  // sheet layout draw above the scaffold and any open sheet.
  Box {
    // Routes registered with bottomSheet in the nav host open in this layout through the shared
    // bottomSheetNavigator. The transparent background and zero elevation leave the sheet's look
    // to its own content.
    ModalBottomSheetLayout(
      bottomSheetNavigator = state.bottomSheetNavigator,
      sheetShape = RoundedCornerShape(5.dp),
      sheetElevation = 0.dp,
      sheetBackgroundColor = Color.Transparent
    ) {
      // Each builder returns a function that is invoked at once with the slot's argument; for
      // content, that argument is the scaffold's padding.
      Scaffold(
        scaffoldState = state.scaffoldState,
        bottomBar = { AuctionNavigationContent(state, onBidPaddleClicked, viewModel)() },
        snackbarHost = { SnackbarHostContent(state)(it) },
        content = {
          AuctionMainNavHostContent(
            state = state,
            onItemClicked = onItemClicked,
            onNewPaymentMethod = onNewPaymentMethod,
            onScanQr = onScanQr,
            onNotificationClicked = onNotificationClicked,
            onMenuItemClicked = onMenuItemClicked,
            viewModel = viewModel,
            onNotificationActionClicked = onNotificationActionClicked
          )(it)
        }
      )
    }

    ErrorPopupContainer(
      giviViewModel = state.auctionViewModel
    )
    // Both handlers dismiss the popup before forwarding the notification, so it is gone even when
    // the callback navigates away.
    NotificationPopupContainer(
      state = state.notificationState,
      onClicked = {
        state.notificationState.dismissNotification()
        onNotificationClicked(it)
      },
      onAction = {
        state.notificationState.dismissNotification()
        onNotificationActionClicked(it)
      }
    )
  }
}

/**
 * Home is the start destination. The four composable routes are full screens that receive the
 * scaffold padding; the five bottomSheet routes open in the ModalBottomSheetLayout and take no
 * padding. The View read here is passed as viewRef so that actions started from those destinations
 * can give haptic feedback.
 */
@OptIn(
  ExperimentalMaterialNavigationApi::class
)
@Composable
internal fun AuctionMainNavHost(
  state: AuctionMainState,
  paddingValues: PaddingValues,
  onItemClicked: (AuctionItem) -> Unit,
  onNewPaymentMethod: () -> Unit = {},
  onMenuActionClicked: (MenuAction) -> Unit = {},
  onScanQr: () -> Unit = {},
  onNotificationClicked: (GiviNotification) -> Unit = {},
  onNotificationActionClicked: (GiviNotification) -> Unit = {}
) {
  val view = LocalView.current
  NavHost(
    navController = state.navController,
    startDestination = "Home"
  ) {
    composable(
      route = "Home"
    ) {
      ItemsScreenEntry(
        state = state,
        paddingValues = paddingValues,
        onItemClicked = onItemClicked,
        onScanQr = onScanQr
      )(it)
    }
    composable(
      route = "MyActivity"
    ) {
      ActivityEntry(
        state = state,
        paddingValues = paddingValues,
        onItemClicked = onItemClicked,
        viewRef = view
      )(it)
    }
    composable(
      route = "Cart"
    ) {
      CartEntry(
        state = state,
        paddingValues = paddingValues
      )(it)
    }
    composable(
      route = "Menu"
    ) {
      MenuDestinationContent(
        state = state,
        paddingValues = paddingValues,
        onMenuItemClicked = onMenuActionClicked
      )(it)
    }
    bottomSheet(
      route = "Filter"
    ) {
      with(BottomSheetContent(
        state = state
      )) { invoke(it) }
    }
    bottomSheet(
      route = "Action"
    ) {
      with(ActionSheetContent(
        state = state,
        viewRef = view
      )) { invoke(it) }
    }
    bottomSheet(
      route = "Checkout"
    ) {
      with(CheckoutBottomSheetContent(
        state = state,
        onNewPaymentMethod = onNewPaymentMethod,
        viewRef = view
      )) { invoke(it) }
    }
    bottomSheet(
      route = "Notifications"
    ) {
      with(NotificationsBottomSheetContent(
        state = state,
        onNotificationClicked = onNotificationClicked,
        onNotificationActionClicked = onNotificationActionClicked
      )) { invoke(it) }
    }
    bottomSheet(
      route = "Faq"
    ) {
      with(FaqBottomSheetContent(
        state = state
      )) { invoke(it) }
    }
  }
}

/**
 * Runs an action with a value the user chose. For an auction the value is the bid amount. For a
 * purchase it is truncated to an Int quantity, so 2.9 becomes 2. For fund-a-need it is the
 * contribution amount. A bid is placed only when an attendee is loaded; otherwise nothing happens
 * and no feedback is given. Every call passes fromSwipe false, so a successful purchase or
 * contribution also hides the bottom sheet.
 */
internal fun handleAction(
  item: AuctionItem,
  state: AuctionMainState,
  viewRef: View,
  value: Double,
  attribute: AuctionItemPurchaseAttribute.Option? = null
) {
  val transactionalDetails = item.transactionalDetails
  if (transactionalDetails is TransactionalDetails.Auction) {
    if (state.auctionViewModel.attendee.value != null) {
      state.auctionViewModel.placeBid(
        itemId = item.id,
        bidAmount = value
      ) {
        handleBidResponse(item, state, it, false, viewRef)
      }
    }
  } else if (transactionalDetails is TransactionalDetails.Purchase) {
    state.auctionViewModel.purchase(
      itemId = item.id,
      quantity = value.toInt(),
      option = attribute?.name,
    ) {
      handlePurchaseResponse(state, it, false, viewRef)
    }
  } else if (transactionalDetails is TransactionalDetails.FundANeed) {
    state.auctionViewModel.contribute(
      itemId = item.id,
      amount = value
    ) {
      handleContributionResponse(state, it, false, viewRef)
    }
  }
}

/**
 * Turns a full swipe into a one-step action where the item allows it. Otherwise it calls
 * requestItemAction with the item id so the user can choose. Results reach the handlers with
 * fromSwipe true.
 */
internal fun handleItemFullSwipe(
  item: AuctionItem,
  state: AuctionMainState,
  attendee: Attendee?,
  viewRef: View
) {
  val transactionalDetails = item.transactionalDetails
  if (transactionalDetails is TransactionalDetails.Auction) {
    // if there isn't a set increment, we can't bid by swiping
    // since options will have to be presented
    if (transactionalDetails.bidIncrement == null) {
      state.requestItemAction(item.id)
      return
    }
    // if there is a set increment, then a swipe to bid just places the attendee's next bid
    attendee?.let {
      // nextBidForAttendee is given the attendee's bidder number. With a null attendee, the let
      // block is skipped and the swipe does nothing.
      val bidAmount = transactionalDetails.nextBidForAttendee(it.bidderNumber)

      state.auctionViewModel.placeBid(
        itemId = item.id,
        bidAmount = bidAmount
      ) {
        handleBidResponse(
          item = item,
          state = state,
          response = it,
          fromSwipe = true,
          viewRef = viewRef
        )
      }
    }
  } else if (transactionalDetails is TransactionalDetails.Purchase) {
    // An item with an attribute goes to requestItemAction, since an option has to be chosen.
    // Otherwise exactly one unit is bought with no option.
    if (transactionalDetails.attribute != null) {
      state.requestItemAction(item.id)
    } else {
      state.auctionViewModel.purchase(
        itemId = item.id,
        quantity = 1,
        option = null
      ) {
        handlePurchaseResponse(
          state = state,
          response = it,
          fromSwipe = true,
          viewRef = viewRef
        )
      }
    }
  } else if (transactionalDetails is TransactionalDetails.FundANeed) {
    // A price of exactly 0.0 sends the item to requestItemAction. Any other price is contributed
    // in full with the one swipe.
    if (transactionalDetails.price == 0.0) {
      state.requestItemAction(item.id)
    } else {
      state.auctionViewModel.contribute(
        itemId = item.id,
        amount = transactionalDetails.price,
      ) {
        handleContributionResponse(
          state = state,
          response = it,
          fromSwipe = true,
          viewRef = viewRef
        )
      }
    }
  }
}

/**
 * An Error response gives error haptics and a "Whoops!" alert with the response message. A Success
 * response gives success haptics and a snackbar at the response's level. Any other response type
 * does nothing. Unlike the purchase and contribution handlers, this one never hides the bottom
 * sheet.
 */
private fun handleBidResponse(
  item: AuctionItem,
  state: AuctionMainState,
  response: AuctionItemActionResponseData,
  fromSwipe: Boolean,
  viewRef: View
) {
  if (response is AuctionItemActionResponseData.Error) {
    viewRef.performHapticFeedback(
      type = HapticFeedbackType.ERROR
    )
    state.alertState.showAlert(
      title = "Whoops!",
      message = response.message,
    )
  } else if (response is AuctionItemActionResponseData.Success) {
    viewRef.performHapticFeedback(
      type = HapticFeedbackType.SUCCESS
    )
    state.showSnack(
      text = response.message,
      level = response.level
    )
  }
}

private fun handlePurchaseResponse(
  state: AuctionMainState,
  response: AuctionItemActionResponseData,
  fromSwipe: Boolean,
  viewRef: View
) {
  if (response is AuctionItemActionResponseData.Error) {
    viewRef.performHapticFeedback(
      type = HapticFeedbackType.ERROR
    )
    state.alertState.showAlert(
      title = "Whoops!",
      message = response.message,
    )
  } else if (response is AuctionItemActionResponseData.Success) {
    viewRef.performHapticFeedback(
      type = HapticFeedbackType.SUCCESS
    )
    state.showSnack(
      text = response.message,
      level = response.level
    )

    // Only calls from handleAction hide the bottom sheet after a success. Swipe calls pass
    // fromSwipe true and leave the sheet as it is.
    if (!fromSwipe) {
      state.hideBottomSheet()
    }
  }
}

/**
 * Follows the same steps as handlePurchaseResponse, applied to contribution results.
 */
private fun handleContributionResponse(
  state: AuctionMainState,
  response: AuctionItemActionResponseData,
  fromSwipe: Boolean,
  viewRef: View
) {
  if (response is AuctionItemActionResponseData.Error) {
    viewRef.performHapticFeedback(
      type = HapticFeedbackType.ERROR
    )
    state.alertState.showAlert(
      title = "Whoops!",
      message = response.message,
    )
  } else if (response is AuctionItemActionResponseData.Success) {
    viewRef.performHapticFeedback(
      type = HapticFeedbackType.SUCCESS
    )
    state.showSnack(
      text = response.message,
      level = response.level
    )

    if (!fromSwipe) {
      state.hideBottomSheet()
    }
  }
}
