/*
 * Covers the older event hub reached by tapping the gala's card on the Dashboard's events tab: its
 * details, registration and preview links, its receipts, and the start of its ticket flow. The
 * galaHub helper signs in and lets a test seed backend state before the dashboard loads. It then
 * finds and taps the card and returns the AuctionRegistrationActivity that the tap asks for.
 * proceed presses the hub's Continue once a one-second click throttle has passed. Both helpers are
 * internal so the ticket purchase test can reuse them. The tests run on a fixed 411 by 891 dp
 * screen.
 */
package com.fentavel.givi.events

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentavel.givi.R
import com.fentavel.givi.account.Accounts
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.activity.ReceiptActivity
import com.fentavel.givi.activity.ReceiptsActivity
import com.fentavel.givi.auction.AuctionRegistrationActivity
import com.fentavel.givi.auction.AuctionRegistrationNewActivity
import com.fentavel.givi.auction.auctionPreview.AuctionPreviewActivity
import com.fentavel.givi.auction.ticketSelection.TicketSelectionActivity
import com.fentavel.givi.donor.Donor
import com.fentavel.givi.fragments.EventsFragment
import com.fentavel.givi.screens.signIn
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** Signs in, puts [given] into the stand-in's state, opens the events tab and taps the gala's card ([button], or the card itself); starts the screen it opens. */
internal fun galaHub(button: Int? = null, given: () -> Unit = {}): AuctionRegistrationActivity {
    signIn()
    // given runs after signing in but before the dashboard is built, so whatever it writes to the
    // backend is what the events list and the hub load.
    given()
    val dash = Robolectric.buildActivity(DashboardActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DashboardActivity::class.java).putExtra("location", 2)).setup().get()
    val list = dash.supportFragmentManager.fragments.first { it is EventsFragment }.requireView().findViewById<RecyclerView>(R.id.recycler)
    waitUntil { Donor.find(list, GALA) != null }
    // Poll for the name, then pick the attached row that contains it; first() throws if no
    // laid-out row holds it.
    val card = (0 until list.childCount).map { list.getChildAt(it) }.first { Donor.find(it, GALA) != null }
    (if (button == null) card else card.findViewById(button)).performClick()
    // Rather than an intent, the caller gets a running hub, started from what the dashboard asked
    // for.
    return Donor.next(dash, AuctionRegistrationActivity::class.java)
}

internal const val GALA = "Harvest Gala & Auction"

/** The old flow's Continue, once the previous tap's one-second throttle has passed. */
internal fun proceed(hub: AuctionRegistrationActivity) {
    // Waiting 1100 ms clears the one-second throttle with 100 ms to spare; a click within the
    // second would be ignored.
    Thread.sleep(1100)
    hub.findViewById<View>(R.id.continue_button).performClick()
    // The condition is already true, so this returns after a single pass through waitUntil.
    waitUntil { true }
}

/** D6 the legacy event hub (details, register, preview), B10 its receipts and the first step of D7 (the old ticket flow); reached from the Dashboard's events tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LegacyRegistrationTest {
    /**
     * If the id is missing from the layout, the view counts as not shown instead of throwing.
     */
    private fun shown(a: android.app.Activity, id: Int) = a.findViewById<View>(id)?.isShown == true

    @Test
    fun eventHubShowsTheEventAndLeadsToRegistrationAndPreview() {
        val hub = galaHub()
        // The hub fills in its event after it starts, so the name view is waited for before any
        // field is read.
        waitUntil { shown(hub, R.id.event_name) }
        assertEquals(GALA, hub.findViewById<TextView>(R.id.event_name).text.toString())
        // The registered label, together with a Check In button in place of the primary register
        // button, is the state for a signed-in user who already has a gala registration.
        assertTrue(shown(hub, R.id.registered_label))
        assertEquals("Check In", hub.findViewById<TextView>(R.id.checkin_button_dual).text.toString())
        assertFalse(shown(hub, R.id.register_button_primary))
        // Register and Preview Auction each start a screen whose class is checked through the
        // hub's next intent.
        Donor.touch(hub, "Register")
        assertEquals(AuctionRegistrationNewActivity::class.java.name, Donor.nextIntent(hub).component!!.className)
        Donor.find(hub.window.decorView, "Preview Auction")!!.performClick()
        assertEquals(AuctionPreviewActivity::class.java.name, Donor.nextIntent(hub).component!!.className)
    }

    @Test
    fun eventReceiptsListTheRegistrationAndOpenItsReceipt() {
        val hub = galaHub()
        waitUntil { shown(hub, R.id.receipts_wrapper) }
        // The receipt count reads 1: one receipt on record for this event.
        assertEquals("1", hub.findViewById<TextView>(R.id.receipt_count).text.toString())
        // The Receipts text may not take clicks itself, so walk up its parents and click the first
        // one with a listener; first() throws if none has one.
        generateSequence(Donor.find(hub.window.decorView, "Receipts")) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val receipts = Donor.next(hub, ReceiptsActivity::class.java)
        val rows = receipts.findViewById<ListView>(R.id.activity_list_view)
        // The list fills from the backend, so wait for at least one row before clicking position
        // 0.
        waitUntil { rows.childCount > 0 }
        rows.performItemClick(rows.getChildAt(0), 0, 0)
        // The receipt row passes its transaction id. With 0 as the default, a missing extra fails
        // the 9002 check.
        assertEquals(9002L, Donor.nextIntent(receipts, ReceiptActivity::class.java).getLongExtra("transaction", 0))
        // D6: back on the hub, after the receipts ended the auction session, check-in still reaches the gala.
        Donor.touch(hub, "Check In")
        // The hub built before the receipts screen is still alive, and its next intent must be for
        // TicketSelectionActivity.
        Donor.nextIntent(hub, TicketSelectionActivity::class.java)
    }

    @Test
    fun theOldTicketFlowOpensOnTheTicketsAndAsksForOneBeforeContinuing() {
        val hub = galaHub(R.id.primary_button)
        val tickets = hub.findViewById<RecyclerView>(R.id.tickets_list)
        // The primary button opens the hub straight onto its tickets list, which fills
        // asynchronously.
        waitUntil { tickets.isShown && tickets.childCount > 0 }
        assertTrue("Sold Out" !in Donor.texts(tickets))
        // Recorded dialogs are cleared first, so dialogMessage refers to the one that this
        // Continue raises.
        ShadowAlertDialog.reset()
        proceed(hub)
        assertEquals("Please choose a ticket to continue", Accounts.dialogMessage())
    }
}
