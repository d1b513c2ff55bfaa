/*
 * Exercises the Compose unified search, the event details screen and the auction QR scanner
 * against a local backend that is restarted before every test. Text is typed through ComposeNodes,
 * and then the main looper is advanced by hand so the 500 ms debounce can fire; results are read
 * back as the screen's visible texts. Taps that start activities are checked through the shadow of
 * the issuing activity. The details screen is built from the intent the search started, so the
 * first test follows one hand-off from screen to screen. The scanner test calls onScannedCode
 * directly.
 */
package com.fentavel.givi.events

import android.app.Activity
import android.os.Looper
import backend.BackendServer
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.activity.search.EventDetailsActivity
import com.fentavel.givi.activity.search.UnifiedSearchActivity
import com.fentavel.givi.auction.AuctionRegistrationNewActivity
import com.fentavel.givi.auction.auctionPreview.AuctionPreviewActivity
import com.fentavel.givi.auction.qrScanning.AuctionQRScanActivity
import com.fentavel.givi.otp.auction.findTicket.FindTicketOtpActivity
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EventSearchTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshBackend() {
        // The backend is restarted before each test, so each test runs against the state the
        // server starts with.
        BackendServer.stop(); BackendServer.start()
    }

    private fun search(): Activity =
        Robolectric.buildActivity(UnifiedSearchActivity::class.java, UnifiedSearchActivity.newIntent(app)).setup().get()

    private fun typeAndWait(screen: Activity, text: String) {
        ComposeNodes.type(screen, text)
        // This advances the looper by 500 ms of virtual time, which lets a debounced search fire;
        // without it the query would stay pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun searchingOpensTheEventWhoseDetailsLeadToRegisterTicketAndPreview() {
        val screen = search()
        typeAndWait(screen, "Harvest")
        waitUntil { "Harvest Gala & Auction" in ComposeNodes.texts(screen) }
        ComposeNodes.click(screen, "Harvest Gala & Auction")
        // The click starts the details screen asynchronously, so peek without consuming until it
        // appears, then take it with nextStartedActivity below.
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }

        val details = Robolectric.buildActivity(EventDetailsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertTrue("Riverside Food Bank" in ComposeNodes.texts(details))
        ComposeNodes.click(details, "Preview Auction")
        // Each nextStartedActivity call consumes one intent, so every tap is checked before the
        // next one is made.
        assertEquals(AuctionPreviewActivity::class.java.name, shadowOf(details).nextStartedActivity.component!!.className)
        ComposeNodes.click(details, "Enter Auction")
        ComposeNodes.click(details, "Register")
        assertEquals(AuctionRegistrationNewActivity::class.java.name, shadowOf(details).nextStartedActivity.component!!.className)
        ComposeNodes.click(details, "Enter Auction")
        ComposeNodes.click(details, "I Have a Ticket!")
        assertEquals(FindTicketOtpActivity::class.java.name, shadowOf(details).nextStartedActivity.component!!.className)
    }

    @Test
    fun shortSearchesSendNothingAndAnUnknownNameFindsNoResults() {
        val screen = search()
        // "Har" has only three letters, and after the debounce the screen shows nothing for it,
        // not even the no-results message.
        typeAndWait(screen, "Har")
        assertFalse("No results found" in ComposeNodes.texts(screen))
        typeAndWait(screen, "Zzzz unknown")
        waitUntil { "No results found" in ComposeNodes.texts(screen) }
    }

    @Test
    fun historyListsTheNewestSearchFirstAndARepeatMovesToTheTop() {
        val screen = search()
        ComposeNodes.type(screen, "Zzzz")
        // Only 200 ms pass here before the next text replaces this one, short of the 500 ms that
        // typeAndWait allows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // Harvest is searched twice around Community. Each round waits for its result, so every
        // search completes before the next text is typed.
        for ((text, found) in listOf("Harvest" to "Harvest Gala & Auction", "Community" to "Community 5K Run", "Harvest" to "Harvest Gala & Auction")) {
            typeAndWait(screen, text)
            waitUntil { found in ComposeNodes.texts(screen) }
        }
        // Clearing the field brings back the history under Recent Searches. The order Harvest then
        // Community shows that the repeat moved to the top instead of adding a second entry.
        ComposeNodes.type(screen, "")
        val texts = ComposeNodes.texts(screen)
        // "Zzzz" was replaced within the 500 ms debounce, so it was never searched nor kept.
        assertEquals(listOf("Harvest", "Community"), texts.drop(texts.indexOf("Recent Searches") + 1).filter { it in listOf("Harvest", "Community", "Zzzz") })
    }

    @Test
    fun scanningAnAttendeeCodeOpensItsEventAndOtherCodesAreRejected() {
        val scan = Robolectric.buildActivity(AuctionQRScanActivity::class.java).setup().get()
        // onScannedCode returns false for a code it rejects and true for one it accepts.
        assertFalse(scan.onScannedCode("https://example.com/nothing"))
        // The toast is posted through the main looper, so idle it before reading the latest toast
        // text.
        ShadowLooper_idle()
        assertEquals("QR Code is invalid. Please try again.", ShadowToast.getTextOfLatestToast())
        assertTrue(scan.onScannedCode("bidder_6101"))
        // An accepted code finishes the scanner with RESULT_OK and puts the event, as a parcel,
        // under eventDetails.
        waitUntil { scan.isFinishing }
        val result = shadowOf(scan).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        val event = result.getParcelableExtra<com.fentavel.givi.model.search.Event>("eventDetails")!!
        assertEquals("Harvest Gala & Auction", event.baseEvent.name)
    }

    /**
     * Runs every task already due on the main looper without moving the clock.
     */
    private fun ShadowLooper_idle() = shadowOf(Looper.getMainLooper()).idle()
}
