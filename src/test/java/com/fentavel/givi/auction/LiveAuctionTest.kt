/*
 * Drives the live auction through its Compose screens after enterAuction, then reads the backend's
 * in-memory state to confirm what each action changed. LiveAuctionScreen supplies the shared
 * steps. It enters the auction before every test and waits for the first item, and its helpers
 * read the visible texts, the screen's view model and the backend's first auction. Every waiting
 * helper advances the main looper, because the screen's clock, its streamed updates and its
 * delayed prompts only move while the looper runs. Each test sits in a class of its own.
 */
package com.fentavel.givi.auction

import android.app.Activity
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import backend.Json
import backend.State
import com.fentavel.givi.auction.auctionMain.bridge.AuctionBridgeRepositoryProvider
import com.fentavel.givi.auction.auctionMain.bridge.AuctionItemActionResponseData
import com.fentavel.givi.auction.auctionMain.navigation.AuctionViewModel
import com.fentavel.givi.auction.auctionMain.notifications.NotificationsViewModel
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.auction.auctionMain.navigation.AuctionMainActivity
import com.fentavel.givi.auction.itemDetails.ItemDetailsActivity
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.singleton.AuctionHelper
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The live auction's screens and actions as Jane uses them after entering auction 4001 from the launcher. */
@RunWith(RobolectricTestRunner::class)
abstract class LiveAuctionScreen {
    /**
     * Set by enter before every test, and read by all the helpers below.
     */
    protected lateinit var main: AuctionMainActivity

    /**
     * Joins every text the Compose nodes show with a bar, so contains matches part of any one
     * label.
     */
    protected fun texts(a: Activity) = ComposeNodes.texts(a).joinToString("|")

    /** Waits while the screen's clock runs. */
    protected fun waitShown(condition: () -> Boolean) = waitUntil { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); condition() }

    /** The auction screen's own view model (the one its content composes with). */
    protected fun vm() = ViewModelProvider(main, AuctionViewModel.Factory(AuctionBridgeRepositoryProvider.repo))[AuctionViewModel::class.java]

    /**
     * Reads one list of the backend's first auction and turns each element into a map, holding the
     * lock that the tests also take when editing the state; for example, standIn("favorites")
     * gives the saved items.
     */
    protected fun standIn(list: String): List<Map<String, Any?>> = synchronized(BackendServer.state()) {
        Json.arr(Json.obj(BackendServer.state().list("auctions")[0])[list]).map { Json.obj(it) }
    }

    /**
     * Throws NoSuchElementException when no item has that id; ids compare as Long through
     * State.num.
     */
    protected fun item(id: Long) = standIn("items").first { State.num(it["id"]) == id }

    /** Runs one of the screen's actions and returns what the app hands back to its handler. */
    protected fun act(action: AuctionViewModel.((AuctionItemActionResponseData) -> Unit) -> Unit): AuctionItemActionResponseData {
        // The action runs with the view model as its receiver and a handler, and the handler
        // stores the answer it is given.
        var answer: AuctionItemActionResponseData? = null
        vm().action { answer = it }
        // Returns once the handler has stored an answer, so the value handed back is the app's own
        // response.
        waitUntil { answer != null }
        return answer!!
    }

    @Before
    fun enter() {
        main = enterAuction()
        // Tests start only after the first seeded item shows, which means the item list has
        // reached the view model.
        waitUntil { texts(main).contains("Weekend Cabin Getaway") }
    }
}

/*
 * A second test in one JVM often finds the auction screen empty (no items or categories reach its
 * view model after the first test): each test runs in a class (a JVM) of its own.
 */
class LiveAuctionTest : LiveAuctionScreen() {

    /** H1 list, search and category tabs; H8 details from a tap; H12 the bid paddle; H14 the menu. */
    @Test
    fun browseSearchOpenAnItemTheBidPaddleAndTheMenu() {
        // One snapshot of the screen, taken before any action and used for all the opening checks,
        // is passed as the failure message.
        val shown = texts(main)
        for (part in listOf("Starting Bid: \$200", "Be the first to bid!", "All Categories", "Store")) assertTrue(shown, shown.contains(part))
        // The seeded auction ends about two weeks from now (the day count turns with the clock).
        assertTrue(shown, Regex("Ends in: 1[45] days").containsMatchIn(shown))
        // The card's item number over its image, and H4 its save button: a tap follows, the next unfollows.
        assertTrue(shown, shown.contains("#101"))
        // Two taps on the same save button: after the first tap, favorites holds one entry, and
        // after the second it holds none.
        for (followed in listOf(1, 0)) {
            // The card is the clickable node that shows the title, looked up again on each pass so
            // the action comes from the current tree.
            val card = ComposeNodes.nodes(main.window.decorView).first { ComposeNodes.shows(it, "Weekend Cabin Getaway") && SemanticsActions.OnClick in it.config }
            // Its first clickable child is the save button, pressed through its semantics action
            // rather than a touch.
            card.children.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
            waitShown { standIn("favorites").size == followed }
        }
        // Search narrows the list to matching titles, so the cabin card must go.
        ComposeNodes.type(main, "Chef")
        waitShown { texts(main).contains("Chef's Table Dinner") && !texts(main).contains("Weekend Cabin Getaway") }
        assertTrue(texts(main), texts(main).contains("You're Winning!"))
        // Clearing the search restores the full list, so the Store tab is the only filter applied
        // next.
        ComposeNodes.type(main, "")
        ComposeNodes.click(main, "Store")
        waitShown { texts(main).contains("Gala Wine Pull") && !texts(main).contains("Chef's Table Dinner") }
        assertTrue(texts(main), texts(main).contains("Be the first to buy!"))    // H6: the store is open

        // Tapping a store card starts the details screen, which is built here from the intent main
        // just started.
        ComposeNodes.click(main, "Gala Wine Pull")
        val details = Robolectric.buildActivity(ItemDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitUntil { texts(details).contains("A mystery bottle from the cellar.") }

        ComposeNodes.click(main, "Fund-a-Need")
        waitShown { texts(main).contains("Be the first to contribute!") }         // H7: so is the fund-a-need
        // Tapping the bidder number opens the bid paddle screen.
        ComposeNodes.click(main, "101")
        val paddleIntent = shadowOf(main).nextStartedActivity
        assertEquals(AuctionBidPaddleActivity::class.java.name, paddleIntent.component!!.className)
        val paddle = Robolectric.buildActivity(AuctionBidPaddleActivity::class.java, paddleIntent).setup().get()
        paddle.findViewById<android.view.View>(com.fentavel.givi.R.id.qrButton).performClick()     // its QR dialog loads the ticket's code
        // The dialog shows first and its QR image arrives later, so the drawable is awaited
        // separately.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val qr = ShadowDialog.getLatestDialog().findViewById<android.widget.ImageView>(com.fentavel.givi.R.id.qr_code)
        waitUntil { qr.drawable != null }

        // Menu then Event Details starts the details activity; EXIT EVENT must then lead back to
        // the dashboard and leave isAuctionRunning false.
        ComposeNodes.click(main, "Menu")
        ComposeNodes.click(main, "Event Details")
        assertEquals(AuctionDetailsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        ComposeNodes.click(main, "EXIT EVENT")
        assertEquals(DashboardActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertFalse(AuctionHelper.getInstance().isAuctionRunning)
    }

}

/**
 * Opens each View-based auction screen with the extras it reads, and collects a failure string for
 * any screen that throws or finishes during setup.
 */
class LiveAuctionLegacyScreensTest : LiveAuctionScreen() {
    /** The View-based auction screens open when started with the extras their code reads. */
    @Test
    fun legacyAuctionScreensOpenWithTheExtrasTheyRead() {
        // Waits until the helper's auction holds item 5101, so that screens given that itemId have
        // it to show.
        waitUntil { AuctionHelper.getInstance().auction.getAuctionItem(5101) != null }
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Each pair names a screen and the itemId to send, or null for none; mapNotNull keeps only
        // the failures.
        val failed = listOf<Pair<Class<out Activity>, Long?>>(
            com.fentavel.givi.auction.AuctionMainActivity::class.java to null,
            com.fentavel.givi.auction.AuctionItemActivity::class.java to 5101L,
            com.fentavel.givi.auction.AuctionBidActivity::class.java to 5101L,
            com.fentavel.givi.auction.AuctionOptionSelectionActivity::class.java to null,
            com.fentavel.givi.auction.checkout.AuctionCheckoutActivity::class.java to null,
            com.fentavel.givi.auction.AuctionQRActivity::class.java to null,
            com.fentavel.givi.auction.AuctionFAQ::class.java to null,
            com.fentavel.givi.auction.AuctionNotificationSettingsActivity::class.java to null,
        ).mapNotNull { (screen, itemId) ->
            val intent = android.content.Intent(app, screen).apply {
                // itemId is added as a Long extra, and only when one is given.
                itemId?.let { putExtra("itemId", it) }
                // Every screen gets the same option extras, whichever of them it reads.
                putExtra("option", "Red"); putExtra("options", arrayOf("Red", "White")); putExtra("type", "Color")
            }
            try {
                // A screen that finishes during setup fails the same way as one that throws.
                if (Robolectric.buildActivity(screen, intent).setup().get().isFinishing) "${screen.simpleName}: finishing" else null
            } catch (e: Throwable) { "${screen.simpleName}: $e" }
        }
        // Comparing with an empty list prints every failed screen at once.
        assertEquals(listOf<String>(), failed)

        // The item's description shows its first 3 lines; a tap shows it whole, another collapses it.
        val item = Robolectric.buildActivity(com.fentavel.givi.auction.AuctionItemActivity::class.java,
            android.content.Intent(app, com.fentavel.givi.auction.AuctionItemActivity::class.java).putExtra("itemId", 5101L)).setup().get()
        val description = item.findViewById<android.widget.TextView>(com.fentavel.givi.R.id.item_description)
        val shown = mutableListOf(description.maxLines)
        // Records maxLines after each of two taps, giving 3, then Int.MAX_VALUE, then 3 again.
        repeat(2) { description.performClick(); shown += description.maxLines }
        assertEquals(listOf(3, Int.MAX_VALUE, 3), shown)
    }
}

class LiveAuctionNotificationsTest : LiveAuctionScreen() {
    /** H11: notifications reaching Jane over the auction's stream: unread badge, opening acknowledges, delete one, clear all. */
    @Test
    fun notificationsInboxAcknowledgesDeletesAndClears() {
        synchronized(BackendServer.state()) {
            // Both notifications are appended to the first auction's list under the state's lock,
            // and both point at item 5101 through their data JSON.
            val notes = Json.arr(Json.obj(BackendServer.state().list("auctions")[0])["notifications"])
            for ((id, title) in listOf(9201L to "You've been outbid!", 9202L to "Bidding closes soon")) notes.add(Json.map(
                "id", id, "title", title, "description", "$title (Weekend Cabin Getaway)", "systemId", 4001L, "recipient", 6101L,
                "recipientType", 1, "priority", 1, "creationIso", java.time.ZonedDateTime.now().format(State.ISO),
                "data", "{\"type\":\"10\",\"dataType\":\"20\",\"dataId\":5101}"))
        }
        vm().followItem(5101) {} // any change sends the stream again
        // Uses the list, not the joined text, so only a node whose whole text is 2 matches: the
        // unread count of the two added notifications.
        waitShown { ComposeNodes.texts(main).contains("2") }
        ComposeInput.tap(main, "Notifications")
        // Opening the inbox marks both notifications read, so the node showing 2 must go while
        // their titles show.
        waitShown { texts(main).contains("Bidding closes soon") && !ComposeNodes.texts(main).contains("2") }
        assertTrue(texts(main), texts(main).contains("You've been outbid!"))

        // This owner returns the inbox's stored view model if one exists; otherwise the factory
        // builds one.
        val inbox = ViewModelProvider(main, NotificationsViewModel.Factory(AuctionBridgeRepositoryProvider.repo, 0, 0, 0, false))[NotificationsViewModel::class.java]
        inbox.deleteNotification(9201) // a swipe on the row
        // One delete leaves one notification in the backend and removes the outbid row from the
        // screen.
        waitShown { standIn("notifications").size == 1 && !texts(main).contains("You've been outbid!") }
        ComposeNodes.click(main, "Clear")
        // Clear empties both the backend's list and the screen.
        waitShown { standIn("notifications").isEmpty() && !texts(main).contains("Bidding closes soon") }
    }
}

class LiveAuctionBidTest : LiveAuctionScreen() {
    /**
     * H5 bids (refused below the next bid, a first bid wins at the starting bid), H6 a store purchase shown
     * in the cart, H4 follow/unfollow shown under My Activity (H3), H7 a fund-a-need gift, through the
     * actions the auction screen's own view model runs; H9 the purchase paid from the Cart tab's button
     * and the checkout sheet, with gift assist, as Jane pays it.
     */
    @Test
    fun bidBuyCheckOutAndFollow() {
        // Chef's Table stands at $175 with a $10 increment: $180 is refused with the code's message.
        val refused = act { placeBid(5102, 180.0, it) }
        // $175 plus the $10 increment gives $185, the smallest acceptable bid, which the refusal
        // names.
        assertTrue(refused.toString(), (refused as AuctionItemActionResponseData.Error).message.contains("\$185.00"))
        // The refused bid leaves the stored price as it was.
        assertEquals(175.0, State.dbl(item(5102)["currentPrice"]), 0.001)
        // A first bid above the starting bid wins at the starting bid and keeps the rest as a max bid.
        assertTrue(act { placeBid(5101, 225.0, it) } is AuctionItemActionResponseData.Success)
        // The price and the winning bidder are both read from the stored item: $200, not the $225
        // bid, and the user's bidder 6101.
        assertEquals(200.0 to 6101L, State.dbl(item(5101)["currentPrice"]) to State.num(item(5101)["winningBidderId"]))
        // The first-bid prompt goes once the new price reaches the screen.
        waitShown { !texts(main).contains("Be the first to bid!") }

        // Two units of the store item, which the checkout sheet later lists as x2.
        assertTrue(act { purchase(5103, 2, null, it) } is AuctionItemActionResponseData.Success)
        ComposeNodes.click(main, "Cart")
        waitShown { texts(main).contains("Gala Wine Pull") }
        // The balance button carries the amount, so $50.00 confirms that the two units reached the
        // balance.
        ComposeNodes.click(main, "Pay Balance: \$50.00")
        waitShown { texts(main).contains("#201 Gala Wine Pull (x2)") }
        val nodes = { ComposeNodes.nodes(main.window.decorView) }
        // Gift assist (3%) switched on, then the pay button slid to its end.
        nodes().first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        // Gift assist adds 3%: $50.00 × 1.03 = $51.50, which the pay button must show.
        waitShown { texts(main).contains("Pay \$51.50") }
        // The slider's window bounds give the coordinates for the drag below.
        val pay = nodes().first { ComposeNodes.shows(it, "Pay \$51.50") && SemanticsActions.OnClick in it.config }.boundsInWindow
        // All events share one down time, so they form a single gesture.
        val t = android.os.SystemClock.uptimeMillis()
        // Five points, 20 ms apart: a down near the left edge, three moves out to 1200 px right,
        // and an up at the end.
        for ((i, x) in listOf(pay.left + 5, pay.left + 30, pay.left + 600, pay.left + 1200, pay.left + 1200).withIndex()) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 4 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // Events go to the decor view, so Compose's pointer input handles them as a real drag.
            main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, x, pay.center.y, 0))
            // Idling between events lets the slider handle each move before the next one.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
        waitShown { texts(main).contains("Pick up your items at the front desk.") && !texts(main).contains("#201 Gala Wine Pull (x2)") }
        // Paying sets the stored purchase's status to 1.
        assertEquals(1L, State.num(standIn("purchases")[0]["status"]))
        val ticket = synchronized(BackendServer.state()) { BackendServer.state().list("tickets").map { Json.obj(it) }.first { State.num(it["id"]) == 6001L } }
        // The ticket records $1.50, the 3% gift assist on $50.00.
        assertEquals(1.5, State.dbl(ticket["giftAssistPaid"]), 0.001)

        var done = false
        // followItem reports through its callback, and done holds the backend read until it has
        // run.
        vm().followItem(5101) { done = true }
        waitUntil { done }
        assertEquals(1, standIn("favorites").size)
        ComposeNodes.click(main, "Activity")
        waitShown { texts(main).contains("Weekend Cabin Getaway") }
        // done is reset so the next wait covers the unfollow callback.
        done = false
        vm().unfollowItem(5101) { done = true }
        waitUntil { done }
        assertTrue(standIn("favorites").isEmpty())

        // H7: a gift to the fund-a-need is recorded for Jane's bidder.
        assertTrue(act { contribute(5104, 100.0, it) } is AuctionItemActionResponseData.Success)
        // single fails unless exactly one donation was stored.
        assertEquals(100.0 to 6101L, standIn("donations").single().let { State.dbl(it["amount"]) to State.num(it["bidderId"]) })
    }
}

class LiveAuctionScanTest : LiveAuctionScreen() {
    /** H13: the scanner's code for an item (handed over as the camera's analyzer hands it) opens that item. */
    @Test
    fun scanningAnItemsCodeOpensIt() {
        ComposeNodes.texts(main)
        ComposeInput.tap(main, "Scan QR")
        // The scanner is started for a result, so its intent comes from that queue.
        val forResult = shadowOf(main).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(AuctionQRActivityNew::class.java, forResult.intent).setup().get()
        // A code for an unknown item returns false and keeps the scanner open.
        assertFalse(scanner.onScannedCode("https://auction.example.com/event/4001/item/999999"))
        assertFalse(scanner.isFinishing)
        // A known item's code makes the scanner finish once the looper has run.
        scanner.onScannedCode("https://auction.example.com/event/4001/item/5101")
        ShadowLooper.idleMainLooper()
        assertTrue(scanner.isFinishing)
        // Hands the scanner's result code and data back to main, which then starts the details
        // screen.
        shadowOf(main).receiveResult(forResult.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ItemDetailsActivity::class.java.name, opened.component!!.className)
        val details = Robolectric.buildActivity(ItemDetailsActivity::class.java, opened).setup().get()
        waitUntil { texts(details).contains("Weekend Cabin Getaway") }
    }
}

class LiveAuctionPromptTest : LiveAuctionScreen() {
    /** H15: six seconds in, the auction asks once to turn on notifications; Turn On leads to the app's settings. */
    @Test
    fun promptToTurnOnNotificationsShowsOnceAfterADelay() {
        // This preference key records that the prompt has been shown for auction 4001.
        val shown = "auction_4001_notification_prompt_shown"
        // After 5 s the six-second delay has not passed, so the flag is still unset.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertFalse(DataRequestQueue.getInstance().sharedPreferences.getBoolean(shown, false))
        // Two more seconds pass the delay.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        waitShown { DataRequestQueue.getInstance().sharedPreferences.getBoolean(shown, false) && ShadowDialog.getLatestDialog() != null }
        val alert = dialogNodes()
        // Collects every text the dialog's nodes show, as plain strings.
        val texts = alert.flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(texts.toString(), "Turn On Notifications" in texts && texts.any { "Please grant permission in app settings." in it })
        // Turn On is found as the clickable node whose text is exactly that label.
        alert.first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Turn On" } && SemanticsActions.OnClick in n.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        var settings: android.content.Intent? = null
        // The settings intent may arrive a few looper turns later, so it is polled.
        waitShown { settings = shadowOf(main).nextStartedActivity; settings != null }
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings!!.action)
    }

    /** The nodes of the Compose dialog the screen shows last (a dialog has its own window). */
    private fun dialogNodes(): List<SemanticsNode> = ComposeNodes.nodes(ShadowDialog.getLatestDialog().window!!.decorView)
}

class LiveAuctionFilterTest : LiveAuctionScreen() {
    /** H2: the filter sheet's sort puts the higher item number first. */
    @Test
    fun filterSheetSortsTheList() {
        // The four seeded titles; first() returns whichever of them the screen shows first.
        val titles = listOf("Weekend Cabin Getaway", "Chef's Table Dinner", "Gala Wine Pull", "Stock the Pantry")
        val first = { ComposeNodes.texts(main).firstOrNull { it in titles } }
        // The default order puts the cabin first.
        assertEquals("Weekend Cabin Getaway", first())
        ComposeNodes.click(main, "Sort By")
        waitShown { texts(main).contains("Item Number: High to Low") }
        ComposeNodes.click(main, "Item Number: High to Low")
        // The apply button is matched by the start of its label only.
        ComposeNodes.click(main, ComposeNodes.texts(main).first { it.startsWith("See ") })
        // Sorting high to low by item number brings the dinner to the top.
        waitShown { first() == "Chef's Table Dinner" }
    }
}
