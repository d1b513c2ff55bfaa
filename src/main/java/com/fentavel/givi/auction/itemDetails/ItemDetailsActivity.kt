/*
 * Shows one auction item's details in Compose, with a popup for incoming notifications laid over
 * the item screen. onCreate reads the item id from the launching Intent and builds three view
 * models from the shared bridge repository. It reads the account, auction and bidder data from
 * singletons and passes each new notificationToShow to the popup state with a haptic pulse. Taps
 * on the popup go through handleNotificationClicked and handleNotificationActionClicked, which may
 * reopen this screen for another item or open ticket selection.
 */
package com.fentavel.givi.auction.itemDetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fentavel.givi.auction.auctionMain.bridge.AuctionBridgeRepositoryProvider
import com.fentavel.givi.auction.auctionMain.navigation.AuctionViewModel
import com.fentavel.givi.auction.auctionMain.notifications.NotificationPopupContainer
import com.fentavel.givi.auction.auctionMain.notifications.NotificationsViewModel
import com.fentavel.givi.auction.auctionMain.notifications.rememberNotificationState
import com.fentavel.givi.auction.ticketSelection.TicketSelectionActivity
import com.fentavel.givi.auction.ui.components.HapticFeedbackType
import com.fentavel.givi.auction.ui.components.performHapticFeedback
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.base.BaseAuctionActivity
import com.fentavel.givi.model.GiviNotification
import com.fentavel.givi.singleton.AuctionHelper
import com.fentavel.givi.singleton.DataRequestQueue

class ItemDetailsActivity : BaseAuctionActivity() {

    companion object{

        private const val ITEM = "item"

        /**
         * Puts the id under the same ITEM key that onCreate reads back with getLongExtra, so
         * callers should start this screen through this method.
         */
        fun newInstance(context: Context, item: Long): Intent {
            return Intent(context, ItemDetailsActivity::class.java).apply {
                putExtra(ITEM, item)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra yields the default 0, which is treated as no item and closes the screen.
        val itemId = intent.getLongExtra(ITEM, 0)
        if (itemId == 0L){
            finish()
        }

        setContent {
            val viewModel : AuctionItemDetailsViewModel = viewModel(
                factory = AuctionItemDetailsViewModel.Factory(repository = AuctionBridgeRepositoryProvider.repo)
            )
            val auctionViewModel : AuctionViewModel = viewModel(
                factory = AuctionViewModel.Factory(AuctionBridgeRepositoryProvider.repo)
            )

            val accountId = DataRequestQueue.getInstance().userAccount.id
            val auctionId =  AuctionHelper.getInstance().auctionId
            val bidNumber =  AuctionHelper.getInstance().bidNumber
            // Counts as multi-bidder only with more than one ticket holder: two holders give true,
            // while one or zero give false.
            val isMultiBidder =  AuctionHelper.getInstance().eventTicketHolders.size > 1

            val notificationsViewModel: NotificationsViewModel = viewModel(
                factory = NotificationsViewModel.Factory(
                    AuctionBridgeRepositoryProvider.repo,
                    accountId,
                    auctionId,
                    bidNumber,
                    isMultiBidder
                )
            )

            val notificationState = rememberNotificationState(
                transitionState = MutableTransitionState(false),
                bidderNumber = bidNumber,
                hasMultipleTickets = isMultiBidder
            )

            // Starts at null, meaning no notification, until the view model's flow emits.
            val notificationToShow by notificationsViewModel.notificationToShow.collectAsState(null)
            val view = LocalView.current
            // Keyed on the notification, so the effect runs again only when a different value
            // arrives. Null is skipped, so each new non-null notification gives one haptic pulse
            // and one showNotification call.
            LaunchedEffect(notificationToShow) {
                notificationToShow?.let {
                    view.performHapticFeedback(HapticFeedbackType.SUCCESS)
                    notificationState.showNotification(it)
                }
            }

            AuctionTheme {
                // Later children of a Box are drawn above earlier ones, so the popup container
                // stacks over the item screen.
                Box(modifier = Modifier) {
                    ItemDetailsScreen(
                        viewModel = viewModel,
                        auctionViewModel = auctionViewModel,
                        itemId = itemId,
                        onExit = { finish() }
                    )

                    // Global notification popup container
                    NotificationPopupContainer(
                        state = notificationState,
                        onClicked = { notification ->
                            notificationState.dismissNotification()
                            handleNotificationClicked(notification)
                        },
                        onAction = { notification ->
                            notificationState.dismissNotification()
                            if (notification.type == 15) {
                                // A type 15 action closes this screen instead of going through the
                                // action handler; the popup is dismissed first in both branches.
                                finish()
                            } else {
                                handleNotificationActionClicked(notification)
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Handle the GIVi notification being clicked. Go to the notification's item details when it belongs to the current bidder.
     */
    fun handleNotificationClicked(notification: GiviNotification) {
        // Navigates only when all hold: type 10, a positive dataId, dataType 20 and a bidder
        // number equal to the current AuctionHelper bid number. Any other notification is ignored
        // here.
        if (notification.type == 10) {
            if (notification.dataId > 0L) {
                if (notification.dataType == 20 && notification.bidderNum == AuctionHelper.getInstance().bidNumber) {
                    goToItemDetails(notification.dataId.toLong())
                }
            }
        }
    }


    /**
     * Only type 10 actions open ticket selection; other types do nothing.
     */
    fun handleNotificationActionClicked(notification: GiviNotification) {
        if (notification.type == 10) {
            openTicketSwitcher()
        }
    }
    /**
     * Starts a new details screen for the given item and then finishes this one, so following
     * notifications replaces the screen rather than stacking copies.
     */
    private fun goToItemDetails(item: Long) {
        val intent : Intent = ItemDetailsActivity.newInstance(this, item)
        startActivity(intent)
        finish()
    }

    /**
     * Opens ticket selection on top without finishing, so back returns to this item.
     */
    private fun openTicketSwitcher() {
        val intent = TicketSelectionActivity.newIntent(this)
        startActivity(intent)
    }
}
