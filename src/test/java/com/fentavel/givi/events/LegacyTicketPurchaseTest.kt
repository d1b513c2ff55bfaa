package com.fentavel.givi.events

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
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
    /** The hints of the shown text boxes under [v]. */
    private fun boxes(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is EditText -> listOf(v.hint.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { boxes(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun buyingATicketInTheOldFlowRegistersAndShowsTheReceipt() {
        val hub = galaHub(R.id.primary_button) {
            val st = BackendServer.state()
            synchronized(st) {   // each General Admission participant is asked a text question, a required checkbox and a dropdown
                st.event(4001)["totalTickets"] = 10                  // two sold: eight seats left, one table's worth
                st.event(4001)["tickets"] = Json.arr(st.event(4001)["tickets"]) + (1..10).map {   // and enough tables that the list scrolls
                    Json.map("id", 4110 + it, "name", "Table $it", "originalCost", 560.0, "qtyAvail", if (it == 1) 0 else 20, "sold", 0, "purchaseLimit", 2, "num", 8, "participant_count", 8) }
                st.event(4001)["fields"] = listOf(
                    Json.map("id", 4601, "type", "A", "display_text", "Dietary needs", "package", "4101"),
                    Json.map("id", 4602, "type", "C", "display_text", "Vegetarian meal", "req", 1, "package", "4101"),
                    Json.map("id", 4603, "type", "D", "display_text", "T-shirt size", "package", "4101", "options", listOf("Small", "Large")))
            }
        }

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
        // One seat taken leaves too few for a table: scrolled into sight, no table row shows a chosen
        // quantity, and only Table 1, which had none from the start, says it is sold out
        val quantities = mutableSetOf<String>()
        val soldOut = mutableSetOf<String>()
        repeat(15) {
            tickets.scrollBy(0, 60)
            waitUntil { true }
            (0 until tickets.childCount).map { tickets.getChildAt(it) }.filter { Donor.find(it, "General Admission") == null }
                .forEach {
                    quantities += it.findViewById<TextView>(R.id.ticket_qty).text.toString()
                    if (it.findViewById<View>(R.id.sold_out).isShown) soldOut += it.findViewById<TextView>(R.id.ticket_name).text.toString()
                }
        }
        assertEquals(setOf("") to setOf("Table 1 (8)"), quantities to soldOut)
        tickets.scrollToPosition(0)

        proceed(hub)                                       // tickets → questions
        val page = hub.findViewById<View>(R.id.tickets_container)
        waitUntil { page.isShown && Donor.find(page, "Vegetarian meal") != null }
        assertEquals(listOf("Dietary needs"), boxes(page))  // only the text question has a text box
        (Donor.find(page, "Dietary needs") as EditText).setText("No nuts")
        Thread.sleep(600)                                  // a text answer is taken 500 ms after the last keystroke
        Donor.touch(hub, "Vegetarian meal")
        ShadowDialog.reset()
        val shirt = Donor.find(page, "T-shirt size")!!
        val prompt = Donor.find(shirt.parent as View, "Choose")!!
        val (a, b) = listOf(shirt, prompt).map { v -> Rect().also { v.getGlobalVisibleRect(it) } }
        assertTrue(shirt.isShown && prompt.isShown && !Rect.intersects(a, b))   // the question's words and "Choose" sit side by side
        Donor.touch(hub, "T-shirt size")
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        Donor.find(ShadowDialog.getLatestDialog().window!!.decorView, "Done")!!.performClick()
        waitUntil { Donor.find(page, "Small") != null }    // the first option, picked
        proceed(hub)                                       // questions → donation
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
            val mine = st.list("tickets").map { Json.obj(it) }.filter { State.num(it["accountId"]) == 1001L }
            assertEquals(3, mine.size)
            assertEquals(mapOf("4601" to "No nuts", "4602" to "on", "4603" to "Small"), mine.last()["fields"])   // the answers went with the ticket
            val tx = Json.arr(st.user(1001)!!["transactions"]).map { Json.obj(it) }.first { State.num(it["id"]) == receipt.getLongExtra("transaction", 0) }
            assertEquals(85.0, State.dbl(tx["amount"]), 0.001)          // the ticket and the donation
        }
        val shown = org.robolectric.Robolectric.buildActivity(ReceiptActivity::class.java, receipt).setup().get()
        val lines = shown.findViewById<View>(R.id.item_container)
        waitUntil { Donor.texts(lines).isNotEmpty() }
        assertEquals(listOf("Harvest Gala & Auction", "1 x General Admission", "$75.00", "Donation", "$10.00"), Donor.texts(lines).filter { it.isNotEmpty() })
    }
}
