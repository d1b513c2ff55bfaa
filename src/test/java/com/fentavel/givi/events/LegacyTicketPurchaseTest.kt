package com.fentavel.givi.events

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.Json
import backend.State
import com.fentavel.givi.R
import com.fentavel.givi.account.Accounts
import com.fentavel.givi.activity.PaymentListActivity
import com.fentavel.givi.activity.ReceiptActivity
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.auction.AuctionRegistrationActivity
import com.fentavel.givi.donor.Donor
import com.fentavel.givi.fragments.EventsFragment
import com.fentavel.givi.screens.signIn
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** D7: the old ticket flow, from the events tab's primary button through the pages to the receipt. */
@RunWith(RobolectricTestRunner::class)
class LegacyTicketPurchaseTest {
    private val gala = "Harvest Gala & Auction"

    /** Continue, once the previous tap's one-second throttle has passed. */
    private fun proceed(hub: AuctionRegistrationActivity) {
        Thread.sleep(1100)
        hub.findViewById<View>(R.id.continue_button).performClick()
        waitUntil { true }
    }

    @Test
    fun buyingATicketInTheOldFlowRegistersAndShowsTheReceipt() {
        signIn()
        val dash = Robolectric.buildActivity(DashboardActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DashboardActivity::class.java).putExtra("location", 2)).setup().get()
        val list = dash.supportFragmentManager.fragments.first { it is EventsFragment }.requireView().findViewById<RecyclerView>(R.id.recycler)
        waitUntil { Donor.find(list, gala) != null }
        (0 until list.childCount).map { list.getChildAt(it) }.first { Donor.find(it, gala) != null }.findViewById<View>(R.id.primary_button).performClick()
        val hub = Donor.next(dash, AuctionRegistrationActivity::class.java)

        val tickets = hub.findViewById<RecyclerView>(R.id.tickets_list)
        waitUntil { tickets.isShown && tickets.childCount > 0 }
        val row = (0 until tickets.childCount).map { tickets.getChildAt(it) }.first { it.findViewById<View>(R.id.ticket_qty)?.isShown == true }
        assertEquals("General Admission", row.findViewById<TextView>(R.id.ticket_name).text.toString())
        row.findViewById<View>(R.id.ticket_qty).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.submit_button).performClick()

        proceed(hub)                                       // tickets → donation
        waitUntil { hub.findViewById<View>(R.id.donation_amount).isShown }
        hub.findViewById<EditText>(R.id.donation_amount).setText("10")
        proceed(hub)                                       // donation → review
        waitUntil { hub.findViewById<View>(R.id.payment_info_row).isShown }
        proceed(hub)                                       // no payment method yet
        assertEquals("Please select a payment method", Accounts.dialogMessage())

        hub.findViewById<View>(R.id.payment_info_row).performClick()
        val pick = Donor.nextIntent(hub, PaymentListActivity::class.java)
        val methods = Robolectric.buildActivity(PaymentListActivity::class.java, pick).setup().get()
        val rows = methods.findViewById<RecyclerView>(R.id.payment_method_list_view)
        waitUntil { rows.childCount > 0 }
        rows.getChildAt(0).performClick()
        shadowOf(hub).receiveResult(pick, shadowOf(methods).resultCode, shadowOf(methods).resultIntent)
        proceed(hub)                                       // submit
        val receipt = Donor.nextIntent(hub, ReceiptActivity::class.java)
        assertTrue(receipt.getBooleanExtra("fromEventRegistration", false))

        val st = BackendServer.state()
        synchronized(st) {
            assertEquals(3, st.list("tickets").map { Json.obj(it) }.count { State.num(it["accountId"]) == 1001L })
            val tx = Json.arr(st.user(1001)!!["transactions"]).map { Json.obj(it) }.first { State.num(it["id"]) == receipt.getLongExtra("transaction", 0) }
            assertEquals(85.0, State.dbl(tx["amount"]), 0.001)          // the ticket and the donation
        }
    }
}
