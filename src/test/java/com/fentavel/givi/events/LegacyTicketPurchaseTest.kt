package com.fentavel.givi.events

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.Json
import backend.State
import com.fentavel.givi.R
import com.fentavel.givi.account.Accounts
import com.fentavel.givi.activity.ReceiptActivity
import com.fentavel.givi.donor.Donor
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** D7: the old ticket flow, from the events tab's primary button through the pages to the receipt. */
@RunWith(RobolectricTestRunner::class)
class LegacyTicketPurchaseTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun buyingATicketInTheOldFlowRegistersAndShowsTheReceipt() {
        val hub = galaHub(R.id.primary_button)

        val tickets = hub.findViewById<RecyclerView>(R.id.tickets_list)
        waitUntil { tickets.isShown && tickets.childCount > 0 }
        val row = (0 until tickets.childCount).map { tickets.getChildAt(it) }.first { it.findViewById<View>(R.id.ticket_qty)?.isShown == true }
        assertEquals("General Admission", row.findViewById<TextView>(R.id.ticket_name).text.toString())
        val go = hub.findViewById<View>(R.id.continue_button)
        val locked = Donor.pixel(go, 4, go.height / 2)
        row.findViewById<View>(R.id.ticket_qty).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.submit_button).performClick()
        assertNotEquals(locked, Donor.pixel(go, 4, go.height / 2))   // Continue unlocks: its colour changes

        proceed(hub)                                       // tickets → donation
        waitUntil { hub.findViewById<View>(R.id.donation_amount).isShown }
        hub.findViewById<EditText>(R.id.donation_amount).setText("10")
        proceed(hub)                                       // donation → review
        waitUntil { hub.findViewById<View>(R.id.payment_info_row).isShown }
        proceed(hub)                                       // no payment method yet
        assertEquals("Please select a payment method", Accounts.dialogMessage())

        hub.findViewById<View>(R.id.payment_info_row).performClick()
        val mark = Donor.pickFirstMethod(hub).findViewById<ImageView>(R.id.selected_method)
        assertTrue(mark.isShown && mark.drawable != null)  // the chosen method's mark shows
        proceed(hub)                                       // submit
        val receipt = Donor.nextIntent(hub, ReceiptActivity::class.java)
        assertTrue(receipt.getBooleanExtra("fromEventRegistration", false))

        val st = BackendServer.state()
        synchronized(st) {
            assertEquals(3, st.list("tickets").map { Json.obj(it) }.count { State.num(it["accountId"]) == 1001L })
            val tx = Json.arr(st.user(1001)!!["transactions"]).map { Json.obj(it) }.first { State.num(it["id"]) == receipt.getLongExtra("transaction", 0) }
            assertEquals(85.0, State.dbl(tx["amount"]), 0.001)          // the ticket and the donation
        }
        val shown = org.robolectric.Robolectric.buildActivity(ReceiptActivity::class.java, receipt).setup().get()
        val lines = shown.findViewById<View>(R.id.item_container)
        waitUntil { Donor.texts(lines).isNotEmpty() }
        assertEquals(listOf("Harvest Gala & Auction", "1 x General Admission", "$75.00", "Donation", "$10.00"), Donor.texts(lines).filter { it.isNotEmpty() })
    }
}
