/*
 * UI tests of the donor home dashboard after login: favorite organization cards, pull to refresh,
 * the recurring gift switch, the organization detail page and its links, and organization search.
 * Every test starts with Donor.dashboard and checks results both on screen and in the backend's
 * JSON record for user 1001, which the tests read and also edit directly. The helper `answer`
 * waits for the latest alert dialog to show, then presses one of its buttons. Navigation between
 * screens goes through Donor.next, which waits for the started intent and then builds the target
 * activity itself.
 */
package com.fentavel.givi.donor

import android.app.AlertDialog
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Switch
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.BackendServer
import backend.Json
import com.fentavel.givi.R
import com.fentavel.givi.activity.OrgDetailActivity
import com.fentavel.givi.activity.OrgSearchActivity
import com.fentavel.givi.activity.UpcomingEventsActivity
import com.fentavel.givi.auction.AuctionRegistrationActivity
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** Jobs B1, B2, B3, B4, B5, B12: the home dashboard and what its cards lead to, from the launcher after logging in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DashboardJobsTest {

    /**
     * The `!!` fails the test at once if user 1001 is missing from the backend state.
     */
    private fun jane() = BackendServer.state().user(1001)!!

    private fun answer(button: Int) {
        // The click waits until the latest dialog is showing, so the button pressed belongs to a
        // dialog that is on screen.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
    }

    @Test
    fun dashboardShowsThePulledSectionsAndPullToRefreshBringsNewOnes() {
        val dash = Donor.dashboard()
        Donor.homeCard(dash, R.id.fav_org_donate_button)
        assertTrue("Riverside Food Bank" in Donor.texts(dash))
        assertTrue("General Fund" in Donor.texts(dash))

        // Organization 2002 is added straight to the backend's favorites, so the refresh has to
        // fetch a card the first load did not have.
        Json.arr(jane()["favoritedOrgs"]).add(2002L)
        val swipe = dash.findViewById<SwipeRefreshLayout>(R.id.scrollview)
        // SwipeRefreshLayout keeps its refresh listener in a private field, so the test reads it
        // by reflection and calls onRefresh in place of a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Donor.homeCard(dash, R.id.org_name, "Hillside Animal Shelter")
    }

    @Test
    fun unfavoritingAnOrganizationAsksFirstThenUnlinksIt() {
        val dash = Donor.dashboard()
        Donor.homeCard(dash, R.id.favorite_org).performClick()
        answer(AlertDialog.BUTTON_POSITIVE)
        // The positive answer has to reach the backend, which shows up as an empty favorites list.
        waitUntil { Json.arr(jane()["favoritedOrgs"]).isEmpty() }
    }

    @Test
    fun pausingAndResumingARecurringGiftUpdatesItsState() {
        val dash = Donor.dashboard()
        Donor.homeCard(dash, R.id.recurring_status)
        val switch = dash.findViewById<Switch>(R.id.recurring_status)
        val gift = Json.obj(Json.arr(jane()["recurring"])[0])
        // Each pass toggles the switch once: first to paused, then back to active.
        for (state in listOf("paused", "active")) {
            val t = SystemClock.uptimeMillis()
            // A DOWN and an UP at (1, 1) toggle the switch through its touch handling, the same
            // way a finger tap does.
            switch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            switch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0))
            answer(AlertDialog.BUTTON_POSITIVE)
            waitUntil { gift["status"] == state }
            // The next toggle waits until the confirmation has closed and the dashboard is still
            // running.
            waitUntil { !dash.isFinishing && ShadowAlertDialog.getLatestAlertDialog()?.isShowing != true }
        }
    }

    @Test
    fun organizationDetailsCallWebsiteAndEvents() {
        val dash = Donor.dashboard()
        // The name view may take no clicks itself, so the walk goes up through its parents to the
        // first one with a click listener.
        Donor.homeCard(dash, R.id.org_name).let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() } }.performClick()
        val org = Donor.next(dash, OrgDetailActivity::class.java)
        assertEquals("2", org.findViewById<android.widget.TextView>(R.id.event_count).text.toString())

        // Clearing earlier dialogs makes `answer` press the button of the call confirmation
        // dialog.
        ShadowAlertDialog.reset()
        org.findViewById<View>(R.id.org_phone_wrapper).performClick()
        answer(AlertDialog.BUTTON_POSITIVE)
        // Without a class, nextIntent takes the next started intent that is not the Dashboard's,
        // here the dial intent.
        assertEquals("tel:2175550300", Donor.nextIntent(org).dataString)
        org.findViewById<View>(R.id.org_website_wrapper).performClick()
        assertEquals("https://riverside-food-bank.example", Donor.nextIntent(org).dataString)

        Donor.touch(org, "2 EVENTS")
        val events = Donor.next(org, UpcomingEventsActivity::class.java)
        waitUntil { "Harvest Gala & Auction" in Donor.texts(events) }
        assertTrue(Donor.texts(events).containsAll(listOf("Check In", "Register")))
        // D6 for the 5K, where Jane holds no ticket: its page offers Register and no Check In.
        Donor.touch(events, "Community 5K Run")
        val hub = Donor.next(events, AuctionRegistrationActivity::class.java)
        waitUntil { hub.findViewById<View>(R.id.event_name)?.isShown == true }
        assertTrue(hub.findViewById<View>(R.id.register_button_primary).isShown)
        // find skips views that are not visible, so a null result means no shown view reads Check
        // In.
        assertNull(Donor.find(hub.window.decorView, "Check In"))
    }

    @Test
    fun organizationSearchNeedsFourLettersAndAResultCanBeFavorited() {
        val dash = Donor.dashboard()
        waitUntil { dash.findViewById<View>(R.id.search_action)?.isShown == true }
        dash.findViewById<View>(R.id.search_action).performClick()
        val search = Donor.next(dash, OrgSearchActivity::class.java)
        val input = search.findViewById<android.widget.SearchView>(R.id.search_input)
        // Three letters are one short of the four the search needs.
        input.setQuery("hil", false)
        // Real time passes before the check, so a search started by the short query would have had
        // time to show its result.
        Thread.sleep(800)
        waitUntil { true }
        assertFalse("Hillside Animal Shelter" in Donor.texts(search))
        input.setQuery("hillside", false)
        waitUntil { "Hillside Animal Shelter" in Donor.texts(search) }
        search.findViewById<View>(R.id.favorite_org).performClick()
        // Favoriting from the results must add 2002 to the backend's favorites list.
        waitUntil { Json.arr(jane()["favoritedOrgs"]).any { backend.State.num(it) == 2002L } }
    }
}
