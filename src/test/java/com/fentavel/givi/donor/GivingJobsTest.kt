/*
 * End-to-end donor flows that start from the dashboard: filling in the donation form and handing
 * off to the web donation page, the form's validation messages, sorting and searching the giving
 * history, assigning a ticket from a receipt, and the address link that needs a maps app. The
 * private helpers build on each other: donationForm opens the form from the favorite card, history
 * opens the Activity tab, amounts and tapRow scroll a row into binding before reading or tapping
 * it, and historyReceipt joins them. Results are checked through ShadowDialog for dialogs, the
 * activity shadow for started intents, and backend JSON records.
 */
package com.fentavel.givi.donor

import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.SearchView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fentavel.givi.R
import backend.BackendServer
import backend.Json
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.auction.AuctionTicketInvitesActivity
import com.fentavel.givi.viewholder.ParticipantViewHolder
import com.fentavel.givi.account.Accounts
import com.fentavel.givi.activity.DonationActivity
import com.fentavel.givi.activity.OrgDetailActivity
import com.fentavel.givi.activity.ReceiptActivity
import com.fentavel.givi.dialog.NumberPadDialog
import com.fentavel.givi.dialog.SingleOptionDialog
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.view_widget.ClearableEditText
import com.fentavel.givi.view_widget.CustomBanner
import com.fentavel.givi.view_widget.ParticipantFieldContainer
import com.fentavel.givi.waitUntil
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Jobs B6 (donation form → card pick → browser hand-off), B8 (giving history), B15 (ticket invites) and B4's map link, from the launcher after logging in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the banner's pixels are drawn (one sandbox: the backend stand-in starts once)
class GivingJobsTest {

    /** Dashboard → the favorite organization's "donate" button. */
    private fun donationForm(): DonationActivity {
        val dash = Donor.dashboard()
        Donor.homeCard(dash, R.id.fav_org_donate_button).performClick()
        val don = Donor.next(dash, DonationActivity::class.java)
        // The form is returned only once its submit button shows, so callers can touch its fields
        // straight away.
        waitUntil { don.findViewById<View>(R.id.submit_donation)?.isShown == true }
        return don
    }

    private fun tapText(a: android.app.Activity, text: String) =
        generateSequence(Donor.find(a.window.decorView, text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    private fun submit(don: DonationActivity) {
        // Real time passes before every submit tap, so a test that submits twice has at least 2.1
        // seconds between the two taps.
        Thread.sleep(2100)
        don.findViewById<View>(R.id.submit_donation).performClick()
    }

    @Test
    fun aRecurringGiftWithDesignationFeeAndPickedCardOpensTheDonationPage() {
        val don = donationForm()
        // Neither the nickname row nor the payment name row shows on a fresh form.
        assertTrue(listOf(R.id.nickname, R.id.payment_name).none { don.findViewById<View>(it).isShown })
        Donor.touch(don, "Enter Donation Amount")
        waitUntil { ShadowDialog.getLatestDialog() is NumberPadDialog }
        (ShadowDialog.getLatestDialog() as NumberPadDialog).apply {
            // Keys 5, 0 and Done enter an amount of 50.
            listOf(R.id.num_5, R.id.num_0, R.id.done_button).forEach { findViewById<View>(it).performClick() }
        }
        Donor.touch(don, "Designation")
        waitUntil { Donor.find(don.window.decorView, "Youth Meals") != null }
        assertFalse(don.findViewById<View>(R.id.submit_restrictions).isShown)
        tapText(don, "Youth Meals")
        waitUntil { "Youth Meals" in Donor.texts(don.findViewById<View>(R.id.restriction_container)) }
        tapText(don, "Monthly")
        waitUntil { Donor.find(don.window.decorView, "Start Date") != null }
        Donor.touch(don, "Start Date")
        waitUntil { ShadowDialog.getLatestDialog() is DatePickerDialog }
        // Cancelling the date dialog leaves the start date unchanged.
        ShadowDialog.getLatestDialog().cancel()
        don.findViewById<Switch>(R.id.gift_assist_switch).isChecked = true
        // Turning on gift assist raises 50 by 1.50 to $51.50, the same 1.5 the URL later sends as
        // giftAssist.
        waitUntil { don.findViewById<TextView>(R.id.donation_amount).text.toString() == "$51.50" }

        Donor.touch(don, "Payment Method")
        // Picking a method finishes the list, and the choice has been handed back to the form.
        assertTrue(Donor.pickFirstMethod(don).isFinishing)
        waitUntil { don.findViewById<View>(R.id.payment_details).isShown }

        submit(don)
        waitUntil { ShadowDialog.getLatestDialog() is SingleOptionDialog }
        // The first submit shows the Almost Done notice, and its single button is pressed to go
        // on.
        assertTrue("Almost Done" in Donor.texts(ShadowDialog.getLatestDialog().window!!.decorView))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button).performClick()
        // The account token changes between runs, so it is replaced with T before the URLs are
        // compared.
        val token = DataRequestQueue.getInstance().accountToken
        val contact = "companyDonation=n&firstName=Jane&lastName=Donor&address=12%20Elm%20Street&city=Springfield&state=IL&zip=62701" +
            "&country=US&phone=2175550101&email=jane.donor%40example.com&paymentId=7001&api_token=T&form=3001"
        // The URL carries the designation both by name and by id with the 50.0 amount, frequency m
        // for Monthly, the contact fields, and the 1.5 fee.
        assertEquals("https://secure.donorsite.example/account/donate?fromAndroid=1&restriction[Youth+Meals]=50.0&restrictionId[3102]=50.0" +
            "&frequency=m&$contact&amount=50.0&giftAssist=1.5", Donor.nextIntent(don).dataString!!.replace(token, "T"))

        // Once accepted, the notice stays away; a one-time gift without the fee sends neither.
        tapText(don, "One Time")
        don.findViewById<Switch>(R.id.gift_assist_switch).isChecked = false
        waitUntil { don.findViewById<TextView>(R.id.donation_amount).text.toString() == "$50.00" }
        // Resetting dialogs means a non-null latest dialog after the second submit could only come
        // from that submit.
        ShadowDialog.reset()
        submit(don)
        // Compared with the first URL, this one has frequency n and no giftAssist field.
        assertEquals("https://secure.donorsite.example/account/donate?fromAndroid=1&restriction[Youth+Meals]=50.0&restrictionId[3102]=50.0" +
            "&frequency=n&$contact&amount=50.0", Donor.nextIntent(don).dataString!!.replace(token, "T"))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun anIncompleteDonationShowsTheCodesMessages() {
        val don = donationForm()
        // The form is submitted with no amount entered.
        submit(don)
        waitUntil { "Please fill remaining fields" in Donor.texts(don) }
        val banner = generateSequence(Donor.find(don.window.decorView, "Please fill remaining fields")) { it.parent as? View }.first { it is CustomBanner }
        // A pixel near the banner's top-right corner is fully opaque: alpha 255.
        assertEquals(255, android.graphics.Color.alpha(Donor.pixel(banner, banner.width - 2, 2)))   // it covers the form's words
        // Every started intent is drained, and none is a VIEW intent, so nothing was handed to a
        // browser.
        assertTrue(generateSequence { shadowOf(don).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })

        Donor.touch(don, "Personal Information")
        waitUntil { don.findViewById<View>(R.id.first_name) != null }
        // All three name fields are blanked, because the message asks for a first/last name or a
        // company.
        for (id in listOf(R.id.first_name, R.id.last_name, R.id.company)) don.findViewById<ClearableEditText>(id).setText("")
        // The reset leaves dialogMessage reading only the dialog this tap opens.
        ShadowAlertDialog.reset()
        don.findViewById<View>(R.id.submit_personal_info).performClick()
        assertEquals("Please enter your first/last name or company", Accounts.dialogMessage())
    }

    /** Dashboard → Activity tab: the transactions list once it holds the two seeded ones. */
    private fun history(dash: DashboardActivity): RecyclerView {
        dash.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        waitUntil { (dash.findViewById<RecyclerView>(R.id.content_list_view)?.adapter?.itemCount ?: 0) >= 2 }
        return dash.findViewById(R.id.content_list_view)
    }

    /** The amounts of the rows, read as a user reads them, scrolling each into view. */
    private fun amounts(rows: RecyclerView) = (0 until rows.adapter!!.itemCount).map {
        rows.scrollToPosition(it)
        ShadowLooper.idleMainLooper()
        // A row that fails to bind yields the string "null", because toString on a null text gives
        // that.
        rows.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.donation_amount)?.text.toString()
    }

    /** Taps the history row of [amount] and starts the receipt it opens. */
    private fun historyReceipt(dash: DashboardActivity, amount: String): ReceiptActivity {
        val rows = history(dash)
        // If no row shows the amount, indexOf gives -1 and the tap fails.
        tapRow(rows, amounts(rows).indexOf(amount))
        return Donor.next(dash, ReceiptActivity::class.java)
    }

    private fun tapRow(rows: RecyclerView, at: Int) {
        rows.scrollToPosition(at)
        ShadowLooper.idleMainLooper()
        rows.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
    }

    @Test
    fun givingHistorySortsByAmountFiltersBySearchAndOpensAReceipt() {
        val dash = Donor.dashboard()
        val rows = history(dash)
        // Ascending order puts $25.00 first and descending puts $150.00 first; each pass reopens
        // the sort dialog.
        for ((sort, order) in listOf(R.id.sort_asc to listOf("$25.00", "$150.00"), R.id.sort_desc to listOf("$150.00", "$25.00"))) {
            Thread.sleep(1100)
            dash.findViewById<View>(R.id.sort_icon).performClick()
            waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.submit_filter) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(sort).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.submit_filter).performClick()
            waitUntil { amounts(rows) == order }
        }
        val search = dash.findViewById<SearchView>(R.id.search_filter)
        search.setQuery("hillside", false)
        // The walk climbs from the list to its page, which holds the empty-state views.
        val page = generateSequence(rows as View) { it.parent as? View }.first { it.id == R.id.main_view }
        // Neither seeded row matches "hillside", so the list empties and the empty view shows.
        waitUntil { amounts(rows).isEmpty() && page.findViewById<View>(R.id.view_empty).isShown }
        assertEquals(dash.getString(R.string.title_search_empty), page.findViewById<TextView>(R.id.title_empty).text.toString())
        search.setQuery("river", false)
        waitUntil { amounts(rows) == listOf("$150.00", "$25.00") }
        assertFalse(page.findViewById<View>(R.id.title_empty).isShown)
        tapRow(rows, 0)
        // After "river" the rows keep descending order, so the first row, $150.00, opens
        // transaction 9002.
        assertEquals(9002L, Donor.nextIntent(dash, ReceiptActivity::class.java).getLongExtra("transaction", 0))

        // The recurring page's search finds a gift by its organization's name, whatever the case.
        val pager = dash.findViewById<ViewPager>(R.id.activity_viewpager)
        pager.currentItem = 1
        // The recurring list is the page's list that is not the history list; the ViewPager only
        // has children for the pages it has created.
        val gifts = { (0 until pager.childCount).map { pager.getChildAt(it).findViewById<RecyclerView>(R.id.content_list_view) }
            .first { it !== rows }.adapter?.itemCount ?: 0 }
        // The same search field drives the recurring page once it is the current page.
        search.setQuery("hillside", false)
        waitUntil { gifts() == 0 }
        search.setQuery("river", false)
        waitUntil { gifts() > 0 }
    }

    @Test
    fun assigningARegistrationTicketChecksTheEmailThenSendsTheInvite() {
        val dash = Donor.dashboard()
        // The $150.00 row leads to a receipt that offers ticket assignment.
        val receipt = historyReceipt(dash, "$150.00")
        waitUntil { receipt.findViewById<View>(R.id.assign_tickets).isShown }
        receipt.findViewById<View>(R.id.assign_tickets).performClick()
        val invites = Donor.next(receipt, AuctionTicketInvitesActivity::class.java)
        val tickets = invites.findViewById<RecyclerView>(R.id.ticket_container)
        waitUntil { tickets.childCount > 0 }
        tickets.getChildAt(0).performClick()
        val people = invites.findViewById<RecyclerView>(R.id.participants_list)
        // Each position is scrolled to and bound, and the holder whose container has the first
        // name Guest is returned.
        val guest = { (0 until people.adapter!!.itemCount).firstNotNullOfOrNull {
            people.scrollToPosition(it)
            ShadowLooper.idleMainLooper()
            (people.findViewHolderForAdapterPosition(it) as? ParticipantViewHolder)?.takeIf { h -> h.container.firstName == "Guest" }
        } }
        waitUntil { guest() != null }
        val card = guest()!!
        val row = card.itemView
        // The guest's card starts closed, with no invite button showing.
        assertFalse(row.findViewById<View>(R.id.invite_button).isShown)
        val accepted = generateSequence(Donor.find(people, "Jane Donor")) { it.parent as? View }.first { it is ParticipantFieldContainer }
        Donor.touch(invites, "Jane Donor")
        assertFalse(accepted.findViewById<View>(R.id.invite_button).isShown)   // an accepted card stays shut
        Donor.touch(invites, "Guest Donor")
        assertTrue(row.findViewById<View>(R.id.invite_button).isShown)
        // The question's text is touched on the guest's card while it is open.
        Donor.touch(invites, "Vegetarian meal")   // the ticket's question, on the guest's card
        // The email has no domain, so the invite must be refused with the email message.
        for ((id, text) in listOf(R.id.first_name to "Ana", R.id.last_name to "Guest", R.id.email to "ana.guest@")) row.findViewById<TextView>(id).text = text
        ShadowAlertDialog.reset()
        row.findViewById<View>(R.id.invite_button).performClick()
        assertTrue(Accounts.dialogMessage().contains("Please enter a valid email address"))

        row.findViewById<TextView>(R.id.email).text = "ana.guest@example.com"
        Thread.sleep(2100)
        row.findViewById<View>(R.id.invite_button).performClick()
        val ticket = BackendServer.state().list("tickets").map { Json.obj(it) }.first { backend.State.num(it["id"]) == 6002L }
        ShadowAlertDialog.reset()
        // The dialog reset comes before the wait, so any dialog seen afterwards belongs to this
        // invite.
        Accounts.await { ticket["email"] == "ana.guest@example.com" }
        assertEquals("Ana", ticket["firstName"])
        waitUntil { card.ticketHolder.fieldData[4403L] == "on" }   // the ticket holder that comes back carries the answer
    }

    @Test
    fun organizationAddressOpensTheMapsAppOnlyWhenInstalled() {
        val dash = Donor.dashboard()
        Donor.homeCard(dash, R.id.org_name).let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() } }.performClick()
        val org = Donor.next(dash, OrgDetailActivity::class.java)
        org.findViewById<View>(R.id.org_address_wrapper).performClick()
        waitUntil { true }
        // With no app registered for geo links, tapping the address starts no geo intent.
        assertTrue(generateSequence { shadowOf(org).nextStartedActivity }.none { it.data?.scheme == "geo" })

        val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        // An activity with a VIEW filter for the geo scheme is registered, so the package manager
        // can now resolve geo intents.
        shadowOf(org.packageManager).apply {
            addActivityIfNotPresent(maps)
            addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo") })
        }
        // Real time passes before the second address tap, which follows the first one.
        Thread.sleep(2100)
        org.findViewById<View>(R.id.org_address_wrapper).performClick()
        val map = Donor.nextIntent(org)
        // The intent names the maps package explicitly, not just a geo URI.
        assertEquals("com.google.android.apps.maps", map.`package`)
        assertEquals("geo:0,0?q=300 River Road, Springfield, IL 62702", map.dataString)
    }
}
