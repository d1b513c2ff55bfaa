/*
 * Opens receipts by two routes: the recurring gift's dashboard row, and a
 * DonationConfirmationActivity started by a view intent carrying a transaction id. The tests then
 * check which receipt sections show for each kind, and the intent for the web receipt. They also
 * delete the recurring gift and change its amount, judged by account 1001's recurring list on the
 * server.
 */
package com.fentavel.givi.donor

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.BackendServer
import backend.Json
import com.fentavel.givi.R
import com.fentavel.givi.activity.ReceiptActivity
import com.fentavel.givi.activity.DonationConfirmationActivity
import android.net.Uri
import org.robolectric.Robolectric
import com.fentavel.givi.auction.AuctionTicketInvitesActivity
import com.fentavel.givi.account.Accounts
import com.fentavel.givi.activity.RecurringActivity
import com.fentavel.givi.dialog.NumberPadDialog
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView

/** Jobs B9, B11, B13, B14: receipts and recurring gifts, from the launcher after logging in. */
@RunWith(RobolectricTestRunner::class)
class ReceiptJobsTest {

    /** Dashboard → the recurring gift's row → its receipt. */
    private fun recurringReceipt(): ReceiptActivity {
        val dash = Donor.dashboard()
        // The recurring_details view may not take clicks itself, so this walks up its parents to
        // the first that has a click listener and clicks it. first throws if there is none.
        generateSequence(Donor.homeCard(dash, R.id.recurring_details)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        return Donor.next(dash, ReceiptActivity::class.java)
    }

    /** A transaction's receipt, reached through the donation confirmation link as the web page returns to the app. */
    private fun transactionReceipt(tid: Long): ReceiptActivity {
        // Called only for what it sets up; its dashboard is not used afterwards.
        Donor.dashboard()
        // The view intent carries tid in its query, which the confirmation screen uses for the
        // receipt button.
        val confirm = Robolectric.buildActivity(DonationConfirmationActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("givi://donation-confirmation?tid=$tid"))).setup().get()
        confirm.findViewById<View>(R.id.view_receipt_button).performClick()
        return Donor.next(confirm, ReceiptActivity::class.java)
    }

    @Test
    fun transactionReceiptOpensTheWebReceipt() {
        val receipt = transactionReceipt(9001)
        // The total is filled in after loading, so the test waits for it before reading the rows.
        waitUntil { receipt.findViewById<TextView>(R.id.transaction_total).text.toString() == "$25.00" }
        // Empty texts are dropped, leaving just the item's label and its amount.
        assertEquals(listOf("Donation", "$25.00"), Donor.texts(receipt.findViewById<View>(R.id.item_container)).filter { it.isNotEmpty() })
        // A one-off donation with no tickets hides the recurring and ticket sections.
        assertTrue(listOf(R.id.manage_recurring, R.id.assign_tickets).none { receipt.findViewById<View>(it).isShown })
        receipt.findViewById<View>(R.id.view_web_receipt).performClick()
        val web = Donor.nextIntent(receipt)
        assertEquals(Intent.ACTION_VIEW, web.action)
        // The web receipt address carries the account id, the transaction id and the fromGivi
        // flag.
        assertEquals("https://sse.donorsite.example/account/1001/receipt/9001?fromGivi=1", web.dataString)
    }

    @Test
    fun recurringGiftShowsItsScheduleAndDesignation() {
        val receipt = recurringReceipt()
        // The schedule section shows once the recurring gift has loaded. Only then are the hidden
        // sections checked.
        waitUntil { receipt.findViewById<View>(R.id.frequency_wrapper).isShown }
        assertTrue(listOf(R.id.assign_tickets, R.id.view_web_receipt).none { receipt.findViewById<View>(it).isShown })
        assertTrue(Donor.texts(receipt).toString(), "General Fund" in Donor.texts(receipt))
        assertTrue(Donor.texts(receipt).toString(), "$25.00" in Donor.texts(receipt))
    }

    @Test
    fun deletingARecurringGiftAsksFirstThenRemovesIt() {
        val receipt = recurringReceipt()
        receipt.findViewById<View>(R.id.delete_icon).performClick()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Both must hold: the gift gone from the server and the receipt closing.
        waitUntil { Json.arr(BackendServer.state().user(1001)!!["recurring"]).isEmpty() && receipt.isFinishing }
    }

    @Test
    fun editingARecurringGiftsAmountSavesIt() {
        val receipt = recurringReceipt()
        waitUntil { receipt.findViewById<View>(R.id.manage_recurring).isShown }
        receipt.findViewById<View>(R.id.manage_recurring).performClick()
        val edit = Donor.next(receipt, RecurringActivity::class.java)
        waitUntil { edit.findViewById<View>(R.id.donation_amount)?.isShown == true }
        // Clicks the amount again on each poll until the number pad is the latest dialog, since an
        // early click may come before the screen is ready.
        waitUntil { edit.findViewById<View>(R.id.donation_amount).performClick(); ShadowDialog.getLatestDialog() is NumberPadDialog }
        val pad = ShadowDialog.getLatestDialog() as NumberPadDialog
        // Two deletes clear the two digits of the 25 amount, then 4 and 0 make 40.
        repeat(2) { pad.findViewById<View>(R.id.delete).performClick() }
        pad.findViewById<View>(R.id.num_4).performClick()
        pad.findViewById<View>(R.id.num_0).performClick()
        pad.findViewById<View>(R.id.done_button).performClick()
        edit.findViewById<View>(R.id.submit_donation).performClick()
        val gift = Json.obj(Json.arr(BackendServer.state().user(1001)!!["recurring"])[0])
        waitUntil { edit.isFinishing }
        // The server stores the amount as a number, compared with a small tolerance.
        assertEquals(40.0, backend.State.dbl(gift["amount"]), 0.001)
    }

}
