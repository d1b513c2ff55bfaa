/*
 * Hosts the auction's Compose main screen and turns its callbacks into navigation to other
 * activities. onCreate can jump straight to an item's details when it is started through newIntent
 * with an item id. It then builds two activity-scoped view models from the shared bridge
 * repository, using user, auction and bid data read from the DataRequestQueue and AuctionHelper
 * singletons. The notifications model is kept in a field so the lifecycle callbacks can pause and
 * resume notifications. QR scans come back through a registered result contract, and payment
 * changes come back through onActivityResult, where a new method triggers checkinTicket.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.R
import com.fentavel.givi.activity.PaymentListActivity
import com.fentavel.givi.auction.AuctionBidPaddleActivity
import com.fentavel.givi.auction.AuctionDetailsActivity
import com.fentavel.givi.auction.AuctionItemQRScanInput
import com.fentavel.givi.auction.AuctionQRScanContract
import com.fentavel.givi.auction.AuctionQRScanResponse
import com.fentavel.givi.auction.PaymentMethodDetails
import com.fentavel.givi.auction.auctionMain.bridge.AuctionBridgeRepositoryProvider
import com.fentavel.givi.auction.auctionMain.menu.MenuAction
import com.fentavel.givi.auction.auctionMain.notifications.NotificationsViewModel
import com.fentavel.givi.auction.itemDetails.ItemDetailsActivity
import com.fentavel.givi.auction.ticketDetails.AuctionTicketDetailsActivity
import com.fentavel.givi.auction.ticketSelection.TicketSelectionActivity
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.base.BaseAuctionActivity
import com.fentavel.givi.model.GiviNotification
import com.fentavel.givi.singleton.AuctionHelper
import com.fentavel.givi.singleton.DataRequestQueue
import java.io.Serializable

class AuctionMainActivity : BaseAuctionActivity() {

    /**
     * The composition assigns this. Until then it is null, so onPause and onResume skip the
     * notification calls.
     */
    private var notificationsViewModel: NotificationsViewModel? = null

    /**
     * The launcher is registered as a property initializer, so it exists before the activity is
     * started, which registerForActivityResult requires. Every scan result is sent to
     * handleQrResponse.
     */
    private val qrScanContract: ActivityResultLauncher<AuctionItemQRScanInput> = registerForActivityResult(
        AuctionQRScanContract()
    ) { response ->
        handleQrResponse(response)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //If activity started with an itemId, go to the item detail.
        val itemId = intent.getLongExtra(ITEM_ID, 0L)
        // A missing extra reads as 0L, so only positive ids open the details screen. The main
        // screen is still composed underneath, so going back from the details returns here.
        if(itemId > 0) goToItemDetails(itemId)

        setContent {
            //View model scoped to this activity
            val viewModel: AuctionViewModel = viewModel(
                factory = AuctionViewModel.Factory(AuctionBridgeRepositoryProvider.repo)
            )

            // These values are read from the singletons when the content is composed.
            val dataRequestQueue = DataRequestQueue.getInstance()
            val userId = dataRequestQueue.userAccount.id

            val auctionHelper = AuctionHelper.getInstance()
            val auctionId = auctionHelper.auctionId
            val bidNumber = auctionHelper.bidNumber
            val numberOfBidders = auctionHelper.eventTicketHolders.size
            // For example, 2 ticket holders gives true, while 1 or 0 gives false.
            val hasMultipleTicketHolders = numberOfBidders > 1

            // viewModel() returns the existing instance on recomposition. The factory arguments
            // are used only when the model is first created, so later changes to the bid number in
            // AuctionHelper do not reach it.
            val notifications: NotificationsViewModel = viewModel(
                factory = NotificationsViewModel.Factory(
                    AuctionBridgeRepositoryProvider.repo,
                    userId,
                    auctionId,
                    bidNumber,
                    hasMultipleTicketHolders
                )
            )
            // This is set during composition, so lifecycle callbacks can reach the model outside
            // Compose.
            notificationsViewModel = notifications

            AuctionTheme {
                AuctionMain(
                    viewModel = viewModel,
                    notificationsViewModel = notifications,
                    onItemClicked = { item -> goToItemDetails(item) },
                    onNewPaymentMethod = { selectNewPayment() },
                    onMenuItemClicked = { action -> handleMenuItemClicked(action) },
                    onBidPaddleClicked = { showBidPaddle() },
                    onScanQr = {
                        openQrScanner(viewModel.activeItemIds)
                    },
                    onNotificationClicked = { notification ->
                        handleNotificationClicked(notification)
                    },
                    onNotificationActionClicked = { notification ->
                        handleNotificationActionClicked(notification)
                    },
                    onSettingsRequest = { openAppSettings() },
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        notificationsViewModel?.pauseNotifications()
    }

    override fun onResume() {
        super.onResume()
        notificationsViewModel?.resumeNotifications()
    }

    fun openAppSettings() {
        // Targets this app's own details page in the system settings by building a package URI
        // from packageName.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }

    /**
     * Only notifications of type 10 with data type 20 and a positive dataId navigate. For example,
     * dataId 55 with a bidderNum equal to the current bidNumber opens item 55. Any other
     * combination is ignored.
     */
    fun handleNotificationClicked(notification: GiviNotification) {
        when(notification.type) {
            10 -> {
                val actionId = notification.dataId
                if (actionId > 0) {
                    when (notification.dataType) {
                        20 -> {
                            //Only open the item when the notification belongs to the current bidder
                            if (notification.bidderNum == AuctionHelper.getInstance().bidNumber) {
                                goToItemDetails(actionId)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Any type 10 notification opens the ticket switcher, whatever its data. Other types are
     * ignored.
     */
    fun handleNotificationActionClicked(notification: GiviNotification) {
        when(notification.type){
            10 -> {
                openTicketSwitcher()
            }
        }
    }

    fun openQrScanner(validIds: List<Long>) {
        qrScanContract.launch(
            AuctionItemQRScanInput(
                validIds = validIds
            )
        )
    }

    private fun handleQrResponse(response: AuctionQRScanResponse) {
        // A success opens the scanned item, an error shows a long toast, and NoScan leaves the
        // screen unchanged.
        when (response) {
            is AuctionQRScanResponse.Success -> {
                goToItemDetails(response.itemId)
            }

            is AuctionQRScanResponse.Error -> {
                Toast.makeText(
                    this,
                    "There was a problem scanning",
                    Toast.LENGTH_LONG
                ).show()
            }

            AuctionQRScanResponse.NoScan -> {}
        }
    }

    fun showBidPaddle(){
        startActivity(
            AuctionBidPaddleActivity.newInstance(this)
        )
    }

    /**
     * Both overloads end in ItemDetailsActivity, keyed by item id.
     */
    private fun goToItemDetails(item: AuctionItem) {
        goToItemDetails(item.id)
    }

    private fun goToItemDetails(item: Long){
        startActivity(ItemDetailsActivity.newInstance(this, item))
    }

    fun handleMenuItemClicked(action: MenuAction) {
        when (action) {
            MenuAction.PAYMENT -> openPaymentSelector()
            MenuAction.TICKET_DETAILS -> openTicketDetails()
            MenuAction.SWITCH_TICKETS -> openTicketSwitcher()
            MenuAction.EVENT_DETAILS -> openEventDetails()
            // Shutdown is marked on the helper before navigating to the dashboard.
            MenuAction.EXIT -> {
                val helper = AuctionHelper.getInstance()
                helper.markShutdown()
                goToDashboard()
            }
            else -> Toast.makeText(
                this,
                "Not implemented yet",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun openTicketSwitcher() {
        startActivity(TicketSelectionActivity.newIntent(this))
    }

    private fun openEventDetails() {
        startActivity(Intent(this, AuctionDetailsActivity::class.java))
    }

    private fun openPaymentSelector() {
        startActivity(Intent(this, PaymentMethodDetails::class.java))
    }

    private fun openTicketDetails() {
        startActivity(AuctionTicketDetailsActivity.newIntent(this))
    }

    fun selectNewPayment() {
        val intent = Intent(this@AuctionMainActivity, PaymentListActivity::class.java)
        intent.putExtra("returnOnSelection", true)
        intent.putExtra("fromAuction", true)
        intent.putExtra("fromEvent", true)
        // The current method's id is passed only when the ticket holder has one, so the list can
        // show it as selected.
        if (AuctionHelper.getInstance().ticketHolder.paymentMethod != null) intent.putExtra(
            "selectedMethod",
            AuctionHelper.getInstance().ticketHolder.paymentMethod.id
        )
        val paymentFilter = AuctionHelper.getInstance().auction.paymentFilter
        val ticketHolder = AuctionHelper.getInstance().ticketHolder
        // Only offline types 3 and 4 are forwarded. Any other nonzero value, like 0, adds no
        // extra.
        if (ticketHolder.offlineType != 0) {
            if (ticketHolder.offlineType == 3) {
                intent.putExtra(
                    "offlineType",
                    3
                )
            } else if (ticketHolder.offlineType == 4) {
                intent.putExtra("offlineType", 4)
            }
        }
        intent.putExtra("paymentFilter", paymentFilter as Serializable)
        // The result comes back through onActivityResult below, which switches on the result code
        // rather than on this request code.
        startActivityForResult(intent, 10002)
        overridePendingTransition(
            R.anim.slide_in_from_right,
            R.anim.slide_out_left
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            PaymentListActivity.PAYMENT_LIST_RESULT -> {
                // A result with no data intent is ignored.
                if (data == null) return
                val pm = data.getLongExtra("selectedPaymentMethod", 0L)
                val oldpm = AuctionHelper.getInstance().ticketHolder.paymentMethod?.id ?: 0L
                // A check-in runs only for a real, different method. For example, returned 42 with
                // current 17 calls checkinTicket(ticketHolder, 42, true). A returned 0, or 17
                // again, does nothing. A missing current method counts as 0.
                if (pm > 0 && pm != oldpm) checkinTicket(
                    AuctionHelper.getInstance().ticketHolder,
                    pm,
                    true
                )
            }
        }
    }

    companion object {
        private const val ITEM_ID = "itemId"

        /**
         * Pass an itemId of 0 or less to open the main screen without going on to an item.
         */
        fun newIntent(context: Context, itemId: Long): Intent {
            val intent = Intent(context, AuctionMainActivity::class.java)
            intent.putExtra(ITEM_ID, itemId)
            return intent
        }
    }
}
