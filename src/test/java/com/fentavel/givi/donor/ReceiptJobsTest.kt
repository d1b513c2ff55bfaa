package com.fentavel.givi.donor

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.BackendServer
import backend.Json
import com.fentavel.givi.R
import com.fentavel.givi.activity.ReceiptActivity
import com.fentavel.givi.waitUntil
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** Jobs B9, B11, B14: receipts and recurring gifts, from the launcher after logging in. */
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
        waitUntil { dash.findViewById<View>(R.id.recurring_details) != null }
        generateSequence(dash.findViewById<View>(R.id.recurring_details)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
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
}
