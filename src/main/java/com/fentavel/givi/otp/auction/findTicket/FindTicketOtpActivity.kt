package com.fentavel.givi.otp.auction.findTicket

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.fentavel.givi.auction.AuctionRegistrationNewActivity
import com.fentavel.givi.auction.registration.AuctionBridge
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme

class FindTicketOtpActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLongExtra returns 0 when no auction ID was put in the intent, so 0 means no auction
        // here and FindTicket receives null.
        val auctionId = intent.getLongExtra(AUCTION, 0)

        // build the content using compose!
        setContent {
            GiviTheme {
                FindTicket(
                    auctionId = if (auctionId == 0L) null else auctionId,
                    /* Get out of here */
                    dismiss = this::finish,
                    /* go to auction when ticket returned successfully */
                    goToAuction = this::goToAuction,
                    goToAuctionHome = this::goToMainActivity,
                    /* Start the registration flow with the auction ID preserved */
                    goToRegistration = { showBanner -> goToRegistration(auctionId, showBanner) })
            }
        }
    }

    /**
     * Go to the auction with the given ID
     */
    private fun goToAuction(auctionId: Long) {
        startActivity(AuctionBridge.newIntent(this, auctionId))
    }

    private fun goToMainActivity() {
        startActivity(AuctionBridge.newIntent(this))
    }

    /**
     * Go to the registration flow and close this screen
     * @param auctionId the auction ID to get info from, if present
     * @param showBanner whether or not to show a banner on the registration screen
     */
    private fun goToRegistration(auctionId: Long, showBanner: Boolean) {
        startActivity(
            AuctionRegistrationNewActivity.newIntent(
                this,
                auctionId,
                showBanner
            )
        )
        // Close this screen after starting registration so it is removed from the back stack.
        finish()
    }

    companion object {
        /**
         * Extra key shared by newIntent and onCreate; both must use the same name.
         */
        private const val AUCTION = "auctionId"

        /**
         * Create a new instance of this activity without an auction ID
         */
        fun newIntent(context: Context) = Intent(context, FindTicketOtpActivity::class.java)

        /**
         * Create a new instance of this activity using the provided auctionId
         */
        fun newIntent(context: Context, auctionId: Long): Intent{

            // The one-argument newIntent leaves this extra out, which onCreate reads as 0.
            return Intent(context, FindTicketOtpActivity::class.java)
                .apply { putExtra(AUCTION, auctionId) }
        }
    }

}
