/*
 * Runs the Compose registration flow for signed-in users and holds Screens, the helper object the
 * Compose event tests share. Screens drives a screen through its semantics tree. frames advances
 * the main looper 100 ms at a time, shows and open poll with waitUntil, and tap and enabled find
 * clickable nodes by text or description. registration chains the search, the event details and
 * the Register choice, so a test starts on the package page with the expected package listed.
 * Payment method selection is checked by passing the list activity's result back to the
 * registration screen by hand.
 */
package com.fentavel.givi.events

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import backend.BackendServer
import backend.Json
import backend.State
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.activity.search.EventDetailsActivity
import com.fentavel.givi.activity.search.UnifiedSearchActivity
import com.fentavel.givi.auction.AuctionRegistrationNewActivity
import com.fentavel.givi.auction.paymentMethod.NewPaymentMethodListActivity
import com.fentavel.givi.screens.signIn
import com.fentavel.givi.waitUntil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** G1 (register for an event) with C4 (choose a payment method), from the search through event details. */
@RunWith(RobolectricTestRunner::class)
class RegistrationJobsTest {

    @Test
    fun registeringThroughTheFlowCreatesTheTicketAndShowsTheReceipt() {
        signIn()
        val reg = Screens.registration()
        Screens.tap(reg, "Increase")                       // one General Admission
        // The first node with a vertical scroll range is the scrollable page, and its ScrollBy
        // action is invoked with 2000 px on the y axis. In a lazy list, items compose only once
        // they are scrolled into view.
        ComposeNodes.nodes(reg.window.decorView).first { SemanticsProperties.VerticalScrollAxisRange in it.config }
            .config[SemanticsActions.ScrollBy].action!!(0f, 2000f) // a swipe up to the add-ons and their heading
        Screens.shows(reg, "Add ons")
        // Each Continue must reach the named page heading in turn; if one does not, shows throws
        // with the screen's texts.
        for (page in listOf("Contact Information", "Ticket Details", "Event Details", "Review & Pay")) {
            Screens.tap(reg, "Continue")
            Screens.shows(reg, page)
        }
        Screens.tap(reg, "Add Promo Code")                 // the promo row's button opens the code sheet
        Screens.shows(reg, "Enter Promo Code")
        // Cancel closes the promo sheet without entering a code.
        Screens.tap(reg, "Cancel")
        Screens.tap(reg, "Continue")                       // submitting without a payment method
        Screens.shows(reg, "Payment Method is missing")

        Screens.tap(reg, "Add Payment Method")             // C4: the stored card
        // open skips any other started intents until the payment method list appears, then builds
        // it.
        val list = Screens.open(NewPaymentMethodListActivity::class.java)
        Screens.shows(list, "Ending in **42")
        Screens.tap(list, "Ending in **42")
        Screens.tap(list, "Continue")
        // The two activities were built separately, so the list's result code and intent are
        // handed to the registration screen through its shadow.
        shadowOf(reg).receiveResult(list.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        Screens.shows(reg, "Ending in **42")
        Screens.tap(reg, "Continue")
        Screens.shows(reg, "You've registered for the event!")
        // The total of 75.00 matches the price of the single General Admission, with no promo code
        // applied.
        assertTrue("Total: $75.00" in ComposeNodes.texts(reg))

        val st = BackendServer.state()
        // The tickets are read under the state's lock, and the last of account 1001's tickets is
        // taken as this registration's. 7001 must be the id of the card ending in 42 that was
        // picked above.
        val mine = synchronized(st) { st.list("tickets").map { Json.obj(it) }.filter { State.num(it["accountId"]) == 1001L } }
        assertEquals(3, mine.size)
        assertEquals(7001L, State.num(mine.last()["paymentMethodId"]))
    }
}

/** G1 for the 5K (an event without an auction), in a JVM of its own: its one package, once chosen, leads on to the contact page. */
@RunWith(RobolectricTestRunner::class)
class RunRegistrationTest {
    @Test
    fun theRunOffersItsRunnerPackage() {
        signIn()
        // The run's name is searched, and Runner is the package the registration screen must show
        // before the test goes on.
        val reg = Screens.registration("Community 5K Run", "Runner")
        Screens.tap(reg, "Increase")
        Screens.tap(reg, "Continue")
        Screens.shows(reg, "Contact Information")
    }
}

/** Steps shared by the registration, check-in and preview tests. */
object Screens {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Lets the screen run its frames (lazy lists compose on frames). */
    fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Polls with frames between checks. On timeout the AssertionError is replaced by one that
     * lists every text on screen.
     */
    fun shows(a: Activity, text: String) = try {
        waitUntil { frames(); text in ComposeNodes.texts(a) }
    } catch (e: AssertionError) { throw AssertionError("\"$text\" not in ${ComposeNodes.texts(a)}") }

    /** Starts the next activity of [cls] that the app asked for, skipping the others. */
    fun <T : Activity> open(cls: Class<T>): T {
        var next: Intent? = null
        waitUntil { next = shadowOf(app).nextStartedActivity; next?.component?.className == cls.name }
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /** Searches for the event (the gala unless named) and opens its details, as UnifiedSearch does. */
    fun eventDetails(event: String = "Harvest Gala & Auction"): EventDetailsActivity {
        val search = Robolectric.buildActivity(UnifiedSearchActivity::class.java, UnifiedSearchActivity.newIntent(app)).setup().get()
        // Only the first word is typed, e.g. Harvest for the gala or Community for the 5K; then
        // 500 ms pass so the debounced search runs.
        ComposeNodes.type(search, event.substringBefore(" "))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        shows(search, event)
        ComposeNodes.click(search, event)
        // The details screen is returned only once Enter Auction shows, so callers can tap it
        // straight away.
        return open(EventDetailsActivity::class.java).also { shows(it, "Enter Auction") }
    }

    /** Event details → Enter Auction → Register, with the event's first package ([first]) shown. */
    fun registration(event: String = "Harvest Gala & Auction", first: String = "General Admission"): AuctionRegistrationNewActivity {
        val details = eventDetails(event)
        ComposeNodes.click(details, "Enter Auction")
        // Register is tapped after Enter Auction, the same order the details test uses.
        ComposeNodes.click(details, "Register")
        return open(AuctionRegistrationNewActivity::class.java).also { shows(it, first) }
    }

    /** Whether the button that shows [label] takes taps. */
    fun enabled(a: Activity, label: String): Boolean {
        frames()
        // single() throws if no clickable node shows the label or if more than one does, so an
        // ambiguous label fails instead of picking one.
        return ComposeNodes.nodes(a.window.decorView).single {
            SemanticsActions.OnClick in it.config && ComposeNodes.shows(it, label)
        }.config.getOrNull(SemanticsProperties.Disabled) == null
    }

    /** Taps the [index]th clickable that shows [label] as its text or description. */
    fun tap(a: Activity, label: String, index: Int = 0) {
        frames()
        // Only nodes with an OnClick action that show the label qualify. index picks among
        // duplicates, and a missing node throws with the screen's texts.
        val hits = ComposeNodes.nodes(a.window.decorView).filter { SemanticsActions.OnClick in it.config && ComposeNodes.shows(it, label) }
        (hits.getOrNull(index) ?: throw AssertionError("nothing clickable shows \"$label\" in ${ComposeNodes.texts(a)}"))
            .config[SemanticsActions.OnClick].action!!.invoke()
        // The action is invoked directly rather than through a touch. Frames run before and after,
        // so the tap sees a current tree and its effects compose.
        frames()
    }
}
