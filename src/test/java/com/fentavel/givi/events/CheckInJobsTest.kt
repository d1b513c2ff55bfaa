/*
 * Follows one donor from app launch into the live auction. The path runs through the dashboard's
 * upcoming-event prompt, ticket choice, holder confirmation, payment choice and check-in message.
 * The test then checks the ticket, the device's push subscription, and that entering again sends
 * no second subscription. Screens.open picks up the activity the previous step started, so the
 * taps and opens must follow the on-screen order. The second test enters by an outbid link, before
 * and after signing in.
 */
package com.fentavel.givi.events

import backend.BackendServer
import backend.Json
import backend.State
import com.fentavel.givi.BuildConfig
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.R
import com.fentavel.givi.account.Accounts
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.activity.MainActivity
import android.content.Intent
import android.view.View
import android.net.Uri
import com.fentavel.givi.activity.LoginActivity
import com.fentavel.givi.auction.AuctionDeepLinkBridge
import com.fentavel.givi.auction.AuctionDeepLinkEntry
import com.fentavel.givi.auction.OutbidData
import com.fentavel.givi.auction.auctionMain.navigation.AuctionMainActivity
import com.fentavel.givi.screens.signIn
import com.fentavel.givi.auction.onboardMessage.AuctionOnboardMessageActivity
import com.fentavel.givi.auction.selectPaymentMethod.SelectPaymentMethodActivity
import com.fentavel.givi.auction.ticketDetails.AuctionTicketDetailsActivity
import com.fentavel.givi.auction.ticketSelection.TicketSelectionActivity
import com.fentavel.givi.donor.Donor
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.ZonedDateTime

/** G4–G8 with C5, G9 and G11: the dashboard's upcoming-event prompt through the check-in onboarding into the live auction. */
@RunWith(RobolectricTestRunner::class)
class CheckInJobsTest {

    @Test
    fun enteringFromTheDashboardChoosesTheTicketConfirmsItsHolderAttachesTheCardAndStartsTheAuction() {
        // Accounts.fresh runs first, before the event is edited and the donor logs in.
        Accounts.fresh()
        val st = BackendServer.state()
        // The dashboard prompts for an event that starts within a week.
        synchronized(st) {
            // A start two days ahead, in State.ISO format, falls within the week that triggers the
            // prompt.
            st.event(4001)["startDateIso"] = State.ISO.format(ZonedDateTime.now().plusDays(2))
            // This text must appear on the check-in message screen later.
            st.event(4001)["checkinText"] = "Pick up your paddle at the door."
        }
        Accounts.logIn(Accounts.JANE, Accounts.JANE_PW)
        val app = RuntimeEnvironment.getApplication()
        // Starts the app as the launcher would, with the package's launch intent. The !! fails the
        // test if there is none.
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)!!).setup().get()
        val dash = Donor.next(main, DashboardActivity::class.java)
        Donor.homeCard(dash, R.id.upcoming_event_button).performClick()      // G4: check-in lookup

        val choose = Screens.open(TicketSelectionActivity::class.java)       // G5: two tickets
        Screens.shows(choose, "#102 Guest Donor")
        Screens.tap(choose, "#101 Jane Donor")
        val holder = Screens.open(AuctionTicketDetailsActivity::class.java)  // G6: unconfirmed holder
        Screens.shows(holder, "jane.donor@example.com")
        Screens.shows(holder, "Tap to enable notification access first")  // not yet asked, so not sent to settings
        Screens.tap(holder, "Submit")
        val pay = Screens.open(SelectPaymentMethodActivity::class.java)      // C5: the stored card
        Screens.shows(pay, "Visa ****42")
        Screens.tap(pay, "Visa ****42")
        Screens.tap(pay, "Continue")                                         // G7
        val message = Screens.open(AuctionOnboardMessageActivity::class.java) // G8: the event's check-in message
        Screens.shows(message, "Pick up your paddle at the door.")
        Screens.tap(message, "Continue")                                     // G9
        val auction = Screens.open(AuctionMainActivity::class.java)          // started on the first valid live stream

        // A lambda, so each call reads again, under the lock, the registrations for auction 4001.
        val devices = { synchronized(st) { st.list("deviceRegistrations").map { Json.obj(it) }.filter { State.num(it["auctionId"]) == 4001L } } }
        synchronized(st) {
            val ticket = st.list("tickets").map { Json.obj(it) }.first { State.num(it["id"]) == 6001L }
            // After the flow, ticket 6001 pays with method 7001, is checked in and has
            // bidderStatus 1.
            assertEquals(7001L, State.num(ticket["paymentMethodId"]))
            assertEquals(true, ticket["checkedIn"])
            assertEquals(1L, State.num(ticket["bidderStatus"]))
        }
        // G9 subscribed this device to the auction's pushes, with its push token, at level 1.
        waitUntil { devices().isNotEmpty() }
        val device = devices().single()
        // The registration carries the request queue's uuid and level 1.
        assertEquals(DataRequestQueue.getInstance().uuid to 1L, device["uuid"] to State.num(device["level"]))
        assertTrue(State.str(device["clientToken"]).isNotEmpty())

        // Entering again sends no second subscription (the stand-in forgets the first to see it).
        synchronized(st) { st.list("deviceRegistrations").clear() }
        ComposeNodes.click(auction, "Menu")
        ComposeNodes.click(auction, "EXIT EVENT")
        (Donor.homeCard(Screens.open(DashboardActivity::class.java), R.id.bid_number).parent as View).performClick() // the ticket's card
        Screens.shows(Screens.open(AuctionMainActivity::class.java), "Weekend Cabin Getaway")
        // Entering again added no registration.
        assertTrue(devices().isEmpty())
    }

    /** G11: an outbid link opens the check-in with its item once signed in, and the login screen with it before. */
    @Test
    fun outbidLinkChecksInWithItsItemOrAsksToLogInFirst() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://secure.donorsite.example/event/4001/item/5101"))
        // Not signed in yet, so the link entry sends the donor to the login screen.
        Robolectric.buildActivity(AuctionDeepLinkEntry::class.java, link).create()
        val login = Screens.open(LoginActivity::class.java)
        // The login screen carries OutbidData with item 5101 from the link.
        assertEquals(5101L, login.intent.getParcelableExtra<OutbidData>("outbidData")!!.itemId)

        signIn()
        Robolectric.buildActivity(AuctionDeepLinkEntry::class.java, link).create()
        Screens.open(AuctionDeepLinkBridge::class.java)
        // Once signed in, the same link goes through the bridge to ticket selection with itemId
        // set. The default 0 would fail the check.
        assertEquals(5101L, Screens.open(TicketSelectionActivity::class.java).intent.getLongExtra("itemId", 0))
    }
}
