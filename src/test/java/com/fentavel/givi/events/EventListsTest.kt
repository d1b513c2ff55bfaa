/*
 * Drives the Dashboard's events tab and the legacy event search under Robolectric, checking which
 * screen each tap would start and with which extras. Every tap uses a freshly built Dashboard
 * opened with location 2. Its events list is polled until the gala's card appears, the card or one
 * of its buttons is clicked, and the resulting intent is read back through Donor.nextIntent. The
 * search test types into the SearchView without submitting and then checks which of three views is
 * shown.
 */
package com.fentavel.givi.events

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.fentavel.givi.R
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.activity.EventSearchActivity
import com.fentavel.givi.auction.AuctionRegistrationActivity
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
import org.robolectric.Shadows.shadowOf

/** D1 my upcoming events on the Dashboard's events tab; D2 the event search it leads to. */
@RunWith(RobolectricTestRunner::class)
class EventListsTest {
    private val gala = "Harvest Gala & Auction"

    /** A new Dashboard on its events tab (one for each tap: a tap that opens an event leaves it busy). */
    private fun eventsTab(): Pair<Activity, View> {
        // The intent carries location 2, and the EventsFragment is then looked up among the
        // attached fragments. setup() takes the activity through create, start and resume.
        val dash = Robolectric.buildActivity(DashboardActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DashboardActivity::class.java).putExtra("location", 2)).setup().get()
        // requireView throws if the fragment has no view, so this relies on setup() having created
        // the tab's views.
        return dash to dash.supportFragmentManager.fragments.first { it is EventsFragment }.requireView()
    }

    /** The row of [name] in the list [list] once it shows. */
    private fun card(list: RecyclerView, name: String): View {
        // The list fills asynchronously, so poll until some descendant shows the name before
        // scanning rows; otherwise first() below would throw NoSuchElementException.
        waitUntil { Donor.find(list, name) != null }
        // Only attached children are scanned, so the card must be among the rows currently laid
        // out. The row itself is returned, not the text view inside it.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { Donor.find(it, name) != null }
    }

    /** Taps [id] (or the card itself) on the gala's card of a new events tab. */
    private fun tapOnGala(id: Int?): Intent {
        val (dash, tab) = eventsTab()
        val card = card(tab.findViewById(R.id.recycler), gala)
        // With null the whole card is clicked; any other id clicks that child, whose findViewById
        // result must not be null.
        return opens(dash, if (id == null) card else card.findViewById(id))
    }

    private fun opens(from: Activity, tap: View): Intent {
        // performClick runs the listener synchronously, so the intent it starts can be read from
        // the issuing activity straight after.
        tap.performClick()
        return Donor.nextIntent(from)
    }

    @Test
    fun myUpcomingEventOpensItsDetailsRegistrationCheckInAndSearch() {
        signIn()
        val details = tapOnGala(null)
        assertEquals(AuctionRegistrationActivity::class.java.name, details.component!!.className)
        // The card and its primary button open the same screen and differ only in bypassDetails.
        // The default passed here is the opposite of the expected value, so a missing extra fails
        // the check.
        assertFalse(details.getBooleanExtra("bypassDetails", true))

        val register = tapOnGala(R.id.primary_button)
        assertEquals(AuctionRegistrationActivity::class.java.name, register.component!!.className)
        // The default false is again the opposite of the expected true, so only an explicit extra
        // passes.
        assertTrue(register.getBooleanExtra("bypassDetails", false))

        // A new tab is built just to read the label, because each earlier tap left its dashboard
        // busy.
        assertEquals("Check In", eventsTab().let { (_, tab) -> card(tab.findViewById(R.id.recycler), gala) }.findViewById<TextView>(R.id.secondary_button).text.toString())
        assertEquals(TicketSelectionActivity::class.java.name, tapOnGala(R.id.secondary_button).component!!.className)
        assertEquals(EventSearchActivity::class.java.name, eventsTab().let { (dash, tab) -> opens(dash, tab.findViewById(R.id.search_action)) }.component!!.className)
    }

    @Test
    fun searchingByNameOpensTheEventAndAnEmptySearchShowsThePrompt() {
        signIn()
        val search = Robolectric.buildActivity(EventSearchActivity::class.java).setup().get()
        val input = search.findViewById<SearchView>(R.id.search_input)
        // With submit set to false only the text changes, so the results below come from the
        // screen reacting to text changes.
        input.setQuery("harvest", false)
        val event = opens(search, card(search.findViewById(R.id.event_results), gala))
        assertEquals(AuctionRegistrationActivity::class.java.name, event.component!!.className)

        // Clearing the query should show the empty-search prompt and hide both the results list
        // and the no-results view. Waiting on the prompt first lets the other two views settle
        // before they are checked.
        input.setQuery("", false)
        waitUntil { search.findViewById<View>(R.id.empty_search).isShown }
        assertFalse(search.findViewById<View>(R.id.event_results).isShown)
        assertFalse(search.findViewById<View>(R.id.empty_results).isShown)
    }
}
