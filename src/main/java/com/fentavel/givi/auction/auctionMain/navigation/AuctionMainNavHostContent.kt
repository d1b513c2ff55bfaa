package com.fentavel.givi.auction.auctionMain.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.auction.auctionMain.menu.MenuAction
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState
import com.fentavel.givi.model.GiviNotification

/**
 * Content for the [AuctionMainNavHost].
 * This class provides the [AuctionMainNavHost] composable with all the necessary parameters
 * and handlers, including a specialized [MenuActionHandler] and [NotificationActionHandler].
 *
 * @param state The centralized state for the [AuctionMainNavHost].
 * @param onItemClicked Lambda to be invoked when an auction item is clicked.
 * @param onNewPaymentMethod Lambda to be invoked when a new payment method is requested.
 * @param onScanQr Lambda to be invoked when the QR scan screen should be shown.
 * @param onNotificationClicked Lambda to be invoked when a notification is clicked.
 * @param onMenuItemClicked The original callback for menu items, which is wrapped by the [MenuActionHandler].
 * @param viewModel The ViewModel for managing auction-related data.
 * @param onNotificationActionClicked Lambda to be invoked when a notification action is clicked.
 */
internal class AuctionMainNavHostContent (
    private val state: AuctionMainState,
    private val onItemClicked: (AuctionItem) -> Unit,
    private val onNewPaymentMethod: () -> Unit,
    private val onScanQr: () -> Unit,
    private val onNotificationClicked: (GiviNotification) -> Unit,
    private val onMenuItemClicked: (MenuAction) -> Unit,
    private val viewModel: AuctionViewModel,
    private val onNotificationActionClicked: (GiviNotification) -> Unit,
) : @Composable (PaddingValues) -> Unit {
    /**
     * The padding this receives is handed to the nav host unchanged.
     */
    @Composable
    override fun invoke(it: PaddingValues) {
        // The menu and notification action callbacks are wrapped rather than passed directly: FAQ
        // and type 15 notifications are handled against state and viewModel, and only the rest
        // reach the outer callbacks. onNotificationClicked is passed as it is, so a tap on the
        // notification itself skips the type 15 handling.
        AuctionMainNavHost(
            state = state,
            paddingValues = it,
            onItemClicked = onItemClicked,
            onNewPaymentMethod = onNewPaymentMethod,
            onMenuActionClicked = MenuActionHandler(
                state,
                onMenuItemClicked
            ),
            onScanQr = onScanQr,
            onNotificationClicked = onNotificationClicked,
            onNotificationActionClicked = NotificationActionHandler(
                viewModel,
                onNotificationActionClicked,
                state
            ),
        )
    }

}
