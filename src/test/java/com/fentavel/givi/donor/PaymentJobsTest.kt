/*
 * Adds payment methods from the saved-method list that Donor.paymentList opens, using
 * PaymentMethodActivity. Results are judged by the server's stored methods and by the dialog a
 * refused save raises. The scan test reaches into the screen's private CardScanSheet by reflection
 * and calls its result callback directly, so no camera or scanner runs.
 */
package com.fentavel.givi.donor

import com.fentavel.givi.donor.Donor.methods
import com.fentavel.givi.donor.Donor.expiry
import com.fentavel.givi.donor.Donor.paymentList

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.Json
import com.fentavel.givi.R
import com.fentavel.givi.account.Accounts
import com.fentavel.givi.activity.PaymentListActivity
import com.fentavel.givi.activity.PaymentMethodActivity
import com.fentavel.givi.view_widget.ClearableEditText
import com.fentavel.givi.waitUntil
import com.google.android.material.tabs.TabLayout
import com.stripe.android.stripecardscan.cardscan.CardScanSheet
import com.stripe.android.stripecardscan.cardscan.CardScanSheetResult
import com.stripe.android.stripecardscan.cardscan.ScannedCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Calendar

/** Job C2 (reached through C1's list): the saved payment methods and the card / e-check screen, from the launcher after logging in. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {


    /**
     * Sets a ClearableEditText's text by view id on any activity.
     */
    private fun type(a: android.app.Activity, id: Int, text: String) = a.findViewById<ClearableEditText>(id).setText(text)

    private fun save(pm: PaymentMethodActivity) {
        // Clears the dialogs recorded so far before saving. That way the dialog read afterwards
        // comes from this save, not from an earlier one.
        ShadowAlertDialog.reset()
        pm.findViewById<View>(R.id.save_button_alt).performClick()
    }

    @Test
    fun addingACardStoresItAndAScannedCardFillsTheNumber() {
        val list = paymentList()
        list.findViewById<View>(R.id.action_add_card).performClick()
        val pm = Donor.next(list, PaymentMethodActivity::class.java)
        assertTrue(Donor.texts(pm).containsAll(listOf("Add Payment Method", "Credit Card", "eCheck")))

        pm.findViewById<View>(R.id.camera_button).performClick()
        // Tapping the camera button alone leaves the number empty; it is filled only once a scan
        // result is delivered.
        assertEquals("", pm.findViewById<ClearableEditText>(R.id.card_number).value)
        // Reflection reads the private fields "cardScan" and "callback" by name, so renaming
        // either field in those classes breaks this test.
        val scan = PaymentMethodActivity::class.java.getDeclaredField("cardScan").apply { isAccessible = true }.get(pm)
        val callback = CardScanSheet::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(scan) as CardScanSheet.CardScanResultCallback
        callback.onCardScanSheetResult(CardScanSheetResult.Completed(ScannedCard("4111111111111111")))
        // The field may group the digits with spaces, so the spaces are removed before comparing.
        assertEquals("4111111111111111", pm.findViewById<ClearableEditText>(R.id.card_number).value.replace(" ", ""))

        type(pm, R.id.nickname, "Work card")
        // Month 5 of the year two ahead keeps the card unexpired whatever the date of the run.
        expiry(pm, 5, Calendar.getInstance().get(Calendar.YEAR) + 2)
        save(pm)
        waitUntil { methods().size == 2 && pm.isFinishing }
        // The stored card's last four digits come from the scanned number.
        assertEquals("1111", Json.obj(methods()[1])["last"])
    }

    @Test
    fun anInvalidCardNumberShowsTheCodesMessageAndStoresNothing() {
        val list = paymentList()
        list.findViewById<View>(R.id.action_add_card).performClick()
        val pm = Donor.next(list, PaymentMethodActivity::class.java)
        val now = Calendar.getInstance()
        type(pm, R.id.nickname, "Old card")
        type(pm, R.id.card_number, "4111111111111112")
        // Calendar.MONTH counts from 0, so this is last month. In January, -1 is clamped to 0,
        // which is January itself.
        expiry(pm, maxOf(now.get(Calendar.MONTH) - 1, 0), now.get(Calendar.YEAR))
        save(pm)
        val msg = Accounts.dialogMessage()
        assertTrue(msg, "Invalid Credit Card number" in msg)
        // The refused save stores nothing, leaving only the account's original method.
        assertEquals(1, methods().size)
    }
}
