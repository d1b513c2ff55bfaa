/*
 * Browses the saved methods on PaymentListActivity. The tests cover editing a card and making it
 * the default, swiping a row away behind a confirmation dialog, and the dialogs the add screen
 * raises for a missing routing number and a past expiry. In each test the first row is the
 * account's single stored card. The helpers wait for rows and dialogs because both appear only
 * after the list has loaded or the action has run.
 */
package com.fentavel.givi.donor

import com.fentavel.givi.donor.Donor.methods
import com.fentavel.givi.donor.Donor.paymentList

import android.app.AlertDialog
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.Json
import com.fentavel.givi.R
import com.fentavel.givi.account.Accounts
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.activity.DonationActivity
import com.fentavel.givi.activity.PaymentListActivity
import com.fentavel.givi.activity.PaymentMethodActivity
import com.fentavel.givi.view_widget.ClearableEditText
import com.fentavel.givi.waitUntil
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Calendar

/** Job C1: the saved payment methods in browse mode (edit, default, delete) and the checks of the add screen; the pick itself is in GivingJobsTest (B6). */
@RunWith(RobolectricTestRunner::class)
class PaymentListJobsTest {


    private fun firstRow(list: PaymentListActivity): View {
        val rv = list.findViewById<RecyclerView>(R.id.payment_method_list_view)
        // Rows appear only after the list has loaded, so this waits until at least one is laid
        // out. It is called again each time, since rows can be rebound.
        waitUntil { rv.childCount > 0 }
        return rv.getChildAt(0)
    }

    private fun answer(button: Int) {
        // The dialog shows after the triggering call returns, so this waits until the latest alert
        // is showing before pressing button, an AlertDialog BUTTON_* constant.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
    }

    @Test
    fun editingACardRenamesItAndMarksItTheDefaultWhichTheDonationFormPreselects() {
        val dash = Donor.dashboard()
        val list = paymentList(dash)
        // The card starts out not marked as the default.
        assertEquals(View.GONE, firstRow(list).findViewById<View>(R.id.default_payment_indicator).visibility)
        assertTrue(firstRow(list).findViewById<View>(R.id.nickname).width > 0)   // the row's words have room beside its marks
        firstRow(list).performClick()
        val pm = Donor.next(list, PaymentMethodActivity::class.java)
        // Editing an existing card hides the card/eCheck toggle, so its type cannot be changed
        // here.
        assertFalse(pm.findViewById<View>(R.id.cc_toggle).isShown)
        pm.findViewById<ClearableEditText>(R.id.nickname).setText("Everyday card")
        (Donor.find(pm.window.decorView, "Set this as my default payment") as Switch).isChecked = true
        ShadowAlertDialog.reset()
        pm.findViewById<View>(R.id.save_button_alt).performClick()
        Accounts.await { pm.isFinishing }
        // The nickname changes but the last four digits stay the same. Index 0 is the only stored
        // method.
        assertEquals("Everyday card", Json.obj(methods()[0])["ccName"])
        assertEquals("4242", Json.obj(methods()[0])["last"])
        // The list reloads after the edit, so the row's new nickname appears later.
        waitUntil { firstRow(list).findViewById<TextView>(R.id.nickname).text.toString() == "Everyday card" }
        assertTrue("Default" in Donor.texts(firstRow(list)))

        // Tab 0 is the home tab, with the favourite organisation's donate button.
        dash.findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.select()
        Donor.homeCard(dash, R.id.fav_org_donate_button).performClick()
        val don = Donor.next(dash, DonationActivity::class.java)
        waitUntil { don.findViewById<View>(R.id.payment_details)?.isShown == true }
        // The donation form preselects the default method and shows it by the nickname just given.
        assertEquals("Everyday card", don.findViewById<TextView>(R.id.payment_name).text.toString())
    }

    @Test
    fun swipingARowAwayAsksFirstThenDeletesTheMethod() {
        val list = paymentList()
        // Calls the list's onSwiped directly with the first row's holder and LEFT, as
        // ItemTouchHelper would after a swipe.
        fun swipe() = list.onSwiped(list.findViewById<RecyclerView>(R.id.payment_method_list_view).getChildViewHolder(firstRow(list)), ItemTouchHelper.LEFT, 0)
        swipe()
        answer(AlertDialog.BUTTON_NEGATIVE)
        // Answering no keeps the method on the server.
        assertEquals(1, methods().size)
        swipe()
        answer(AlertDialog.BUTTON_POSITIVE)
        // Answering yes deletes it. The test waits for the store to be empty and for the
        // empty-list view to show.
        waitUntil { methods().isEmpty() && list.findViewById<View>(R.id.empty_payments).isShown }
        // The recurring gift that used the deleted method is left with paymentMethod 0.
        assertEquals(0L, backend.State.num(Json.obj(Json.arr(BackendServer.state().user(1001)!!["recurring"])[0])["paymentMethod"]))
    }

    @Test
    fun anECheckWithoutRoutingNumberShowsTheCodesMessage() {
        val list = paymentList()
        // The eCheck action opens the same PaymentMethodActivity, set up for an eCheck.
        list.findViewById<View>(R.id.action_add_echeck).performClick()
        val check = Donor.next(list, PaymentMethodActivity::class.java)
        check.findViewById<ClearableEditText>(R.id.nickname).setText("Savings")
        check.findViewById<ClearableEditText>(R.id.account_number).setText("12345678")
        ShadowAlertDialog.reset()
        check.findViewById<View>(R.id.save_button_alt).performClick()
        val msg = Accounts.dialogMessage()
        // Only the routing number is reported; the account number given is accepted, so its
        // message must not appear.
        assertTrue(msg, "Please enter a valid routing number" in msg && "account number" !in msg)
        assertEquals(1, methods().size)
    }

    @Test
    fun aCardPastItsExpiryShowsTheCodesMessage() {
        val list = paymentList()
        list.findViewById<View>(R.id.action_add_card).performClick()
        val card = Donor.next(list, PaymentMethodActivity::class.java)
        // Switching to eCheck shows the routing field and hides the card number, and switching
        // back restores the card fields.
        Donor.touch(card, "eCheck")
        assertTrue(card.findViewById<View>(R.id.routing_number).isShown && !card.findViewById<View>(R.id.card_number).isShown)
        Donor.touch(card, "Credit Card")
        card.findViewById<ClearableEditText>(R.id.nickname).setText("Old card")
        card.findViewById<ClearableEditText>(R.id.card_number).setText("4111111111111111")
        val now = Calendar.getInstance()
        // Last month of this year, or January itself when the run is in January, because max
        // clamps -1 to 0.
        Donor.expiry(card, maxOf(now.get(Calendar.MONTH) - 1, 0), now.get(Calendar.YEAR))
        ShadowAlertDialog.reset()
        card.findViewById<View>(R.id.save_button_alt).performClick()
        val expired = Accounts.dialogMessage()
        // The number is valid, so only the expiry message may appear.
        assertTrue(expired, "Your card has expired. Please submit a non-expired card" in expired && "credit card number" !in expired)
        assertEquals(1, methods().size)
    }
}
