/*
 * Shows the auction tickets in a Compose screen and, when a ticket is picked, sends the matching
 * ticket holder to onboarding. onCreate copies the launch extras into fields. The composable then
 * collects the tickets and the selected attendee from an AuctionViewModel and wraps them in a
 * remembered TicketSelectionState. Back finishes the activity, and selection looks the holder up
 * by bidder id.
 */
package com.fentavel.givi.auction.ticketSelection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.givi.R
import com.fentavel.givi.auction.auctionMain.bridge.AuctionBridgeRepositoryProvider
import com.fentavel.givi.auction.auctionMain.navigation.AuctionViewModel
import com.fentavel.givi.auction.ticketSelection.state.rememberTicketSelectionState
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.base.BaseActivity
import com.fentavel.givi.singleton.AuctionHelper

class TicketSelectionActivity : BaseActivity() {
    /**
     * Kept as fields so the back and selection callbacks can read the launch values after onCreate
     * returns.
     */
    private var isAnimated        = false
    private var itemId            = 0L

    companion object {
        private const val IS_ONBOARD        = "isOnboard"
        private const val IS_ANIMATED       = "isAnimated"
        private const val ITEM_ID           = "itemId"

        fun newIntent(
            context: Context,
            isOnboard: Boolean = false,
            isAnimated: Boolean = false,
            itemId: Long = 0L,
        ): Intent {
            return Intent(context, TicketSelectionActivity::class.java).apply {
                // These literal keys must stay equal to the companion constants that onCreate
                // reads, or the extras fall back to their defaults.
                putExtra("isOnboard", isOnboard)
                putExtra("isAnimated", isAnimated)
                putExtra("itemId", itemId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        isAuctionKiller = false
        super.onCreate(savedInstanceState)

        val isOnboard = intent.getBooleanExtra(IS_ONBOARD, false)
        isAnimated = intent.getBooleanExtra(IS_ANIMATED, false)
        // Defaults to 0L when absent; the value is handed unchanged to onboardTicket.
        itemId = intent.getLongExtra(ITEM_ID, 0L)

        setContent {
            val auctionVM: AuctionViewModel = viewModel(
                factory = AuctionViewModel.Factory(AuctionBridgeRepositoryProvider.repo)
            )
            val ticketList by auctionVM.tickets.collectAsState()
            val selectedAttendee by auctionVM.attendee.collectAsState()
            val eventName = AuctionHelper.getInstance().eventName
            // With no attendee selected, 0L is passed as the selected ticket id.
            val selectedTicketId = selectedAttendee?.id ?: 0L
            val state = rememberTicketSelectionState(
                tickets = ticketList,
                eventName = eventName,
                isOnboarding = isOnboard,
                selectedTicket = selectedTicketId
            )
            AuctionTheme {
                TicketSelectionContent(
                    state = state,
                    onBack = ::endActivity,
                    onTicketSelected = ::launchTicket
                )
            }
        }
    }

    /**
     * Finish activity, sliding it out when it was opened animated
     */
    fun endActivity() {
        finish()
        // The slide transition applies only when the launch extra asked for animation; otherwise
        // the default exit is used.
        if (isAnimated) {
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
        }
    }

    fun launchTicket(selectedAttendee: Attendee) {
        val ticketHolders = AuctionHelper.getInstance().eventTicketHolders
        // Takes the first holder whose bidderId equals the attendee id; if none matches, nothing
        // happens and the screen stays open.
        val ticketHolder = ticketHolders.firstOrNull { it.bidderId == selectedAttendee.id }
        if (ticketHolder != null) {
            onboardTicket(ticketHolder, itemId)
        }
    }
}
