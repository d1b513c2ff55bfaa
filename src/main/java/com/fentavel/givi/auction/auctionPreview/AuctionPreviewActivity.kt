package com.fentavel.givi.auction.auctionPreview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.fentavel.givi.auction.AuctionRegistrationNewActivity
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.otp.auction.findTicket.FindTicketOtpActivity

class AuctionPreviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 0 is the value returned when the extra is absent, so an id of 0 is treated as missing.
        // The activity closes before any content is set.
        val id = intent.getLongExtra(AUCTION, 0)
        if (id == 0L) {
            finish()
            return
        }

        setContent {
            AuctionTheme(false) {
                AuctionPreview(
                    auctionId = id,
                    onRegisterClick = { goToRegistration(id) },
                    onFindTicketClick = { goToFindTicket(id) },
                    onCloseClick = {
                        finish()
                    }
                )
            }
        }
    }

    fun goToRegistration(auctionId: Long) {
        startActivity(AuctionRegistrationNewActivity.newIntent(this, auctionId))
    }
    fun goToFindTicket(auctionId: Long) {
        startActivity(FindTicketOtpActivity.newIntent(this, auctionId))
    }

    companion object {
        /**
         * The same key is written in newIntent and read in onCreate, so both must keep using it.
         */
        private const val AUCTION = "auction"

        /**
         * Start this screen through here so the auction id extra is present.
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
