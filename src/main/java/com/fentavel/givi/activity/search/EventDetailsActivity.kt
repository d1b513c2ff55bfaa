/*
 * Shows the details of one event in a Compose screen and sends the screen's buttons on to the
 * registration, preview and ticket-finding activities. The two newIntent builders set a
 * needsRequest flag. onCreate reads that flag to choose between loading the event by id and using
 * an Event passed whole in the intent. Each button passes the event id to the next activity.
 */
package com.fentavel.givi.activity.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.fentavel.givi.auction.AuctionRegistrationNewActivity
import com.fentavel.givi.auction.auctionPreview.AuctionPreviewActivity
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.model.search.Event
import com.fentavel.givi.otp.auction.findTicket.FindTicketOtpActivity

class EventDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default is true, so an intent without the flag takes the load-by-id path.
        val needsRequest = intent.getBooleanExtra(NEEDS_REQUEST, true)
        setContent {
            GiviTheme {
                if (needsRequest) {
                    val eventId = intent.getLongExtra(EVENT_ID, 0L)
                    // An id of 0 counts as missing. getLongExtra also returns 0 when no long is
                    // stored under the key, and then nothing is drawn.
                    if (eventId != 0L) {
                        EventDetailsScreen(
                            eventId = eventId,
                            onRegister = { goToRegistration(eventId) },
                            onPreview = { goToPreview(eventId) },
                            onClose = { finish() },
                            onFindTicket = { goToFindTickets(eventId) }
                        )
                    }
                } else {
                    val event = intent.getParcelableExtra<Event>(EVENT)
                    // A missing or unreadable parcel leaves the screen empty rather than failing.
                    if (event != null) {
                        EventDetailsScreen(
                            event = event,
                            onRegister = { goToRegistration(event.baseEvent.id) },
                            onPreview = { goToPreview(event.baseEvent.id) },
                            onFindTicket = { goToFindTickets(event.baseEvent.id) },
                            onClose = { finish() },
                        )
                    }
                }
            }
        }
    }

    private fun goToRegistration(eventId: Long) {
        val intent = AuctionRegistrationNewActivity.newIntent(this, eventId)
        startActivity(intent)
    }

    private fun goToPreview(eventId: Long) {
        val intent = AuctionPreviewActivity.newIntent(this, eventId)
        startActivity(intent)
    }

    /**
     * Like the other two navigators, this starts the next activity on top and leaves this one on
     * the back stack.
     */
    private fun goToFindTickets(eventId: Long) {
        val intent = FindTicketOtpActivity.newIntent(this, eventId)
        startActivity(intent)
    }

    companion object {
        private const val EVENT = "event"
        private const val EVENT_ID = "event"
        private const val NEEDS_REQUEST = "needsRequest"
        /**
         * Carries the whole Event, so the screen needs no request.
         */
        fun newIntent(context: Context, event: Event): Intent {
            return Intent(context, EventDetailsActivity::class.java).apply {
                putExtra(EVENT, event)
                putExtra(NEEDS_REQUEST, false)
            }
        }

        /**
         * Carries only the id under the "event" key, with needsRequest set to true, so the screen
         * fetches the event itself.
         */
        fun newIntent(context: Context, eventId: Long): Intent {
            return Intent(context, EventDetailsActivity::class.java).apply {
                putExtra(EVENT, eventId)
                putExtra(NEEDS_REQUEST, true)
            }
        }
    }
}
