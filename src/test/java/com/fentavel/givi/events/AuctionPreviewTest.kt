/*
 * AuctionPreviewScreen holds what both preview tests share: the four item titles, the way into the
 * preview from event details, and waits that run frames with Screens.frames while polling. The
 * waits run frames because the Compose list changes only as frames run. The @After pauses the
 * Choreographer so frames still requested at the end stop running. The first test searches, opens
 * an item and reaches registration. The second hides a category by moving its start to tomorrow,
 * then checks search, sorting, the QR item lookup and the notification prompt.
 */
package com.fentavel.givi.events

import android.app.Activity
import android.content.Intent
import backend.BackendServer
import backend.Json
import backend.State
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.auction.AuctionQRActivityNew
import com.fentavel.givi.auction.AuctionRegistrationNewActivity
import com.fentavel.givi.auction.auctionPreview.AuctionPreviewActivity
import com.fentavel.givi.otp.auction.findTicket.FindTicketOtpActivity
import com.fentavel.givi.waitUntil
import java.time.ZoneOffset
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** F1: previewing the gala's auction from its details, before holding a ticket; each test in a JVM of its own. */
@RunWith(RobolectricTestRunner::class)
abstract class AuctionPreviewScreen {
    /**
     * Item titles in the list's default order. Only the first two are composed at first.
     */
    protected val titles = listOf("Weekend Cabin Getaway", "Chef's Table Dinner", "Gala Wine Pull", "Stock the Pantry")

    /** Event details → Preview Auction; the screen shows a loading dialog, so it is started step by step. */
    protected fun preview(): AuctionPreviewActivity {
        val details = Screens.eventDetails()
        ComposeNodes.click(details, "Preview Auction")
        // Uses the intent the details screen started, and drives the lifecycle one step at a time
        // instead of calling setup().
        return Robolectric.buildActivity(AuctionPreviewActivity::class.java, shadowOf(details).nextStartedActivity)
            .create().start().postCreate(null).resume().visible().get()
    }

    /** The item titles the list shows, top first (the lazy list composes the first rows only). */
    private fun listed(a: Activity) = ComposeNodes.texts(a).filter { it in titles }

    /**
     * On timeout, the AssertionError is replaced by one naming what the list actually shows.
     */
    protected fun listShows(a: Activity, expected: List<String>) = try {
        waitUntil { Screens.frames(); listed(a) == expected }
    } catch (e: AssertionError) { throw AssertionError("list shows ${listed(a)}, not $expected") }

    protected fun nextStarted(a: Activity): Intent {
        // nextStartedActivity takes the recorded start, so it is kept in next from the poll where
        // it appeared.
        var next: Intent? = null
        waitUntil { Screens.frames(); next = shadowOf(a).nextStartedActivity; next != null }
        return next!!
    }

    /** The screen can be left asking for a frame at each frame: the process's last frames run as the clock reaches them. */
    @After
    fun pauseFrames() = ShadowChoreographer.setPaused(true)
}

class AuctionPreviewTest : AuctionPreviewScreen() {
    @Test
    fun previewListsSearchesOpensAnItemAndLeadsToRegistration() {
        val p = preview()
        listShows(p, titles.take(2))
        ComposeNodes.type(p, "Wine")
        // Searching narrows the list to the one matching title.
        listShows(p, listOf("Gala Wine Pull"))
        ComposeNodes.click(p, "Gala Wine Pull")
        Screens.shows(p, "A mystery bottle from the cellar.")
        Screens.tap(p, "Ready to Bid?")
        // Without a ticket, "Ready to Bid?" leads to the registration prompt instead of bidding.
        Screens.shows(p, "Harvest Gala & Auction requires a ticket in order to participate")
        Screens.tap(p, "Register")
        assertEquals(AuctionRegistrationNewActivity::class.java.name, nextStarted(p).component!!.className)
    }
}

class AuctionPreviewSortAndScanTest : AuctionPreviewScreen() {
    /** Items of a category that hasn't started stay out of the list and the item-code lookup; the sort sheet reorders the list; the notification prompt leads to finding a ticket. */
    @Test
    fun unstartedCategoryStaysHiddenSortReordersItemCodesOpenListedItemsAndNotificationsAskForATicket() {
        val st = BackendServer.state()
        synchronized(st) {
            // Finds category 5003 of auction 4001 in the server state, under its lock.
            val fundANeed = Json.arr(st.list("auctions").map { Json.obj(it) }.first { State.num(it["id"]) == 4001L }["categories"])
                .map { Json.obj(it) }.first { State.num(it["id"]) == 5003L }
            // Moving the start one day ahead, in UTC and State.ISO format, before the preview
            // loads keeps that category's items out of it.
            fundANeed["startTimeIso"] = ZonedDateTime.now(ZoneOffset.UTC).plusDays(1).format(State.ISO)
        }
        val p = preview()
        listShows(p, titles.take(2))
        ComposeNodes.type(p, "Pantry")
        // The expected list is empty, so a wait could pass on a passing empty state. Frames and
        // half a second let the search settle first.
        Screens.frames(); Thread.sleep(500)
        listShows(p, listOf())
        // Clearing the search brings back the first two rows.
        ComposeNodes.type(p, "")
        listShows(p, titles.take(2))

        ComposeNodes.click(p, "Sort By")
        Screens.shows(p, "Item Number: High to Low")
        ComposeNodes.click(p, "Item Number: High to Low")
        // Taps whichever label starts with "See ", so the check does not depend on the rest of its
        // text.
        ComposeNodes.click(p, ComposeNodes.texts(p).first { it.startsWith("See ") })
        // Sorting from high to low puts Chef's Table Dinner above Weekend Cabin Getaway, the
        // reverse of the default order.
        listShows(p, listOf("Chef's Table Dinner", "Weekend Cabin Getaway"))

        Screens.tap(p, "Scan QR")
        // Scan QR starts the scanner for a result, which is built from that same intent.
        val forResult = shadowOf(p).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(AuctionQRActivityNew::class.java, forResult.intent).setup().get()
        // onScannedCode returns false for item 5104, which is not among the listed items.
        assertFalse(scanner.onScannedCode("https://auction.example.com/event/4001/item/5104"))
        scanner.onScannedCode("https://auction.example.com/event/4001/item/5101")
        waitUntil { scanner.isFinishing }
        // Hands the scanner's result to the preview, which then opens item 5101's details, checked
        // by its description.
        shadowOf(p).receiveResult(forResult.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        Screens.shows(p, "Two nights at a lakeside cabin.")

        p.onBackPressedDispatcher.onBackPressed()
        // After going back from the item, reading the texts makes the list lay out before the next
        // tap.
        ComposeNodes.texts(p)                              // lays the list out again
        Screens.tap(p, "Notifications")
        Screens.shows(p, "Get notified instantly when you're outbid on items!")
        Screens.tap(p, "Start Bidding")
        Screens.shows(p, "I Have a Ticket!")
        Screens.tap(p, "I Have a Ticket!")
        // The notification prompt's ticket path starts FindTicketOtpActivity.
        assertEquals(FindTicketOtpActivity::class.java.name, nextStarted(p).component!!.className)
    }
}
