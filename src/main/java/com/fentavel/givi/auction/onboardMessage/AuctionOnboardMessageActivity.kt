package com.fentavel.givi.auction.onboardMessage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.base.BaseActivity
import com.fentavel.givi.model.Event
import com.fentavel.givi.model.TicketHolder
import com.fentavel.givi.singleton.DataRequestQueue
import java.io.Serializable

class AuctionOnboardMessageActivity: BaseActivity() {

    companion object {
        private const val TICKETHOLDER = "ticketHolder"
        @JvmStatic
        fun newIntent(context: Context, ticketHolder: TicketHolder): Intent {
            val intent = Intent(context, AuctionOnboardMessageActivity::class.java)
            // The cast selects the Serializable overload of putExtra, which is why onCreate reads
            // it back with getSerializableExtra.
            intent.putExtra(AuctionOnboardMessageActivity.TICKETHOLDER, ticketHolder as Serializable)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        isAuctionKiller = false
        super.onCreate(savedInstanceState)

        val ticketHolder = intent.getSerializableExtra(AuctionOnboardMessageActivity.TICKETHOLDER)
                as? TicketHolder
        // A missing extra, or one that isn't a TicketHolder, closes the screen instead of showing
        // it.
        if (ticketHolder == null) {
            endActivity()
            return
        }

        val event: Event? = DataRequestQueue.getInstance()
            .upcomingEvents[ticketHolder.event]
        // Without an event or its check-in text, go straight to the auction
        val onboardingText = event?.checkinText
        if (onboardingText == null) {
            goToAuction(ticketHolder)
            return
        }

        setContent {
            AuctionTheme {
                AuctionOnboardMessageContent(
                    checkInText = onboardingText,
                    onBack = ::endActivity,
                    onContinue = { goToAuction(ticketHolder) }
                )
            }
        }
    }

    fun endActivity() {
        finish()
        // Slides in from the left and out to the right on close.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }
}
