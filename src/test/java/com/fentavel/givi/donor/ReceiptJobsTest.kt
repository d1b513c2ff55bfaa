package com.fentavel.givi.donor

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.BackendServer
import backend.Json
import com.fentavel.givi.R
import com.fentavel.givi.activity.ReceiptActivity
import com.fentavel.givi.auction.AuctionTicketInvitesActivity
import com.fentavel.givi.account.Accounts
import com.fentavel.givi.activity.RecurringActivity
import com.fentavel.givi.dialog.NumberPadDialog
import com.fentavel.givi.waitUntil
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView

/** Jobs B8, B9, B11, B13, B14, B15: giving history, receipts and recurring gifts, from the launcher after logging in. */
@RunWith(RobolectricTestRunner::class)
class ReceiptJobsTest {

    private fun clickRowShowing(root: View, text: String) {
        var v: View? = null
        waitUntil { v = Donor.find(root, text); v != null }
        generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    /** Dashboard → the recurring gift's row → its receipt. */
    private fun recurringReceipt(): ReceiptActivity {
        val dash = Donor.dashboard()
        generateSequence(Donor.homeCard(dash, R.id.recurring_details)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        return Donor.next(dash, ReceiptActivity::class.java)
    }

    @Test
    fun transactionReceiptFromTheActivityTabOpensTheWebReceipt() {
        val dash = Donor.dashboard()
        dash.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        clickRowShowing(dash.window.decorView, "$25.00")
        val receipt = Donor.next(dash, ReceiptActivity::class.java)
        waitUntil { receipt.findViewById<TextView>(R.id.transaction_total).text.toString() == "$25.00" }
        receipt.findViewById<View>(R.id.view_web_receipt).performClick()
        val web = Donor.nextIntent(receipt)
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://sse.donorsite.example/account/1001/receipt/9001?fromGivi=1", web.dataString)
    }

    @Test
    fun recurringGiftShowsItsScheduleAndDesignation() {
        val receipt = recurringReceipt()
        waitUntil { receipt.findViewById<View>(R.id.frequency_wrapper).isShown }
        assertTrue(Donor.texts(receipt).toString(), "General Fund" in Donor.texts(receipt))
        assertTrue(Donor.texts(receipt).toString(), "$25.00" in Donor.texts(receipt))
    }

    @Test
    fun deletingARecurringGiftAsksFirstThenRemovesIt() {
        val receipt = recurringReceipt()
        receipt.findViewById<View>(R.id.delete_icon).performClick()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { Json.arr(BackendServer.state().user(1001)!!["recurring"]).isEmpty() && receipt.isFinishing }
    }

    @Test
    fun historySortsByAmountBothWaysAndASearchWithoutMatchesShowsTheEmptyText() {
        val dash = Donor.dashboard()
        dash.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        fun amounts() = Donor.texts(dash.findViewById<RecyclerView>(R.id.content_list_view)).filter { it.startsWith("$") }
        waitUntil { amounts().containsAll(listOf("$25.00", "$150.00")) }
        for ((row, order) in listOf(R.id.sort_asc to listOf("$25.00", "$150.00"), R.id.sort_desc to listOf("$150.00", "$25.00"))) {
            dash.findViewById<View>(R.id.sort_icon).performClick()
            waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(row) != null }
            val sheet = ShadowDialog.getLatestDialog()
            sheet.findViewById<View>(row).performClick()
            waitUntil { true }
            sheet.findViewById<View>(R.id.submit_filter).performClick()
            waitUntil { amounts() == order }
            Thread.sleep(1100)
        }
        dash.findViewById<android.widget.SearchView>(R.id.search_filter).setQuery("shelter", false)
        waitUntil(5000) { dash.getString(R.string.title_search_empty) in Donor.texts(dash) }
    }

    @Test
    fun editingARecurringGiftsAmountSavesIt() {
        val receipt = recurringReceipt()
        waitUntil { receipt.findViewById<View>(R.id.manage_recurring).isShown }
        receipt.findViewById<View>(R.id.manage_recurring).performClick()
        val edit = Donor.next(receipt, RecurringActivity::class.java)
        waitUntil { edit.findViewById<View>(R.id.donation_amount)?.isShown == true }
        waitUntil { edit.findViewById<View>(R.id.donation_amount).performClick(); ShadowDialog.getLatestDialog() is NumberPadDialog }
        val pad = ShadowDialog.getLatestDialog() as NumberPadDialog
        repeat(2) { pad.findViewById<View>(R.id.delete).performClick() }
        pad.findViewById<View>(R.id.num_4).performClick()
        pad.findViewById<View>(R.id.num_0).performClick()
        pad.findViewById<View>(R.id.done_button).performClick()
        edit.findViewById<View>(R.id.submit_donation).performClick()
        val gift = Json.obj(Json.arr(BackendServer.state().user(1001)!!["recurring"])[0])
        waitUntil { edit.isFinishing }
        assertEquals(40.0, backend.State.dbl(gift["amount"]), 0.001)
    }

    @Test
    fun assigningARegistrationTicketInvitesTheGuestAndABadEmailShowsTheCodesMessage() {
        val dash = Donor.dashboard()
        dash.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        clickRowShowing(dash.window.decorView, "$150.00")
        val receipt = Donor.next(dash, ReceiptActivity::class.java)
        waitUntil { receipt.findViewById<View>(R.id.assign_tickets).isShown }
        receipt.findViewById<View>(R.id.assign_tickets).performClick()
        val invites = Donor.next(receipt, AuctionTicketInvitesActivity::class.java)
        clickRowShowing(invites.window.decorView, "General Admission")
        var row: View? = null
        waitUntil { row = invites.findViewById<RecyclerView>(R.id.participants_list)?.findViewHolderForAdapterPosition(1)?.itemView; row != null }
        row!!.findViewById<View>(R.id.top_row).performClick()
        row!!.findViewById<TextView>(R.id.first_name).text = "Ann"
        row!!.findViewById<TextView>(R.id.last_name).text = "Guest"
        for (email in listOf("ann-at-example", "ann.guest@example.com")) {
            row!!.findViewById<TextView>(R.id.email).text = email
            row!!.findViewById<View>(R.id.invite_button).performClick()
            if ("@" !in email) assertTrue(Accounts.dialogMessage().contains("Please enter a valid email address"))
            Thread.sleep(2100)
        }
        val ticket = Json.obj(BackendServer.state().list("tickets")[1])
        waitUntil { ticket["email"] == "ann.guest@example.com" }
        assertEquals("Ann", ticket["firstName"])
    }
}
