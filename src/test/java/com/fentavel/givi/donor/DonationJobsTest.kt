package com.fentavel.givi.donor

import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentavel.givi.R
import com.fentavel.givi.activity.DonationActivity
import com.fentavel.givi.activity.DonationConfirmationActivity
import com.fentavel.givi.activity.ReceiptActivity
import com.fentavel.givi.account.Accounts
import android.net.Uri
import com.fentavel.givi.activity.PaymentListActivity
import com.fentavel.givi.dialog.NumberPadDialog
import com.fentavel.givi.dialog.SingleOptionDialog
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs B6, B7: a one-time donation from a favourite organization's card up to the browser hand-off, and the confirmation link back. */
@RunWith(RobolectricTestRunner::class)
class DonationJobsTest {

    /** Clicks the (row) view that shows [text]: the text itself or the first clickable parent. */
    private fun click(root: View, text: String) {
        var v: View? = null
        waitUntil { v = Donor.find(root, text); v != null }
        generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    @Test
    fun donationWithDesignationFeeAndPickedCardHandsTheComputedUrlToTheBrowser() {
        val dash = Donor.dashboard()
        Donor.homeCard(dash, R.id.fav_org_donate_button).performClick()
        val don = Donor.next(dash, DonationActivity::class.java)

        don.findViewById<View>(R.id.submit_donation).performClick()
        waitUntil { "Please fill remaining fields" in Donor.texts(don) }

        don.findViewById<View>(R.id.donation_amount).performClick()
        val pad = ShadowDialog.getLatestDialog() as NumberPadDialog
        pad.findViewById<View>(R.id.num_5).performClick()
        pad.findViewById<View>(R.id.num_0).performClick()
        pad.findViewById<View>(R.id.done_button).performClick()

        don.findViewById<View>(R.id.restriction_wrapper).performClick()
        click(don.window.decorView, "Youth Meals")

        don.findViewById<Switch>(R.id.gift_assist_switch).isChecked = true
        waitUntil { don.findViewById<TextView>(R.id.donation_amount).text.toString() == "$51.50" }

        don.findViewById<View>(R.id.payment_wrapper).performClick()
        val toList = Donor.nextIntent(don, PaymentListActivity::class.java)
        val list = org.robolectric.Robolectric.buildActivity(PaymentListActivity::class.java, toList).setup().get()
        waitUntil { list.findViewById<RecyclerView>(R.id.payment_method_list_view).findViewHolderForAdapterPosition(0) != null }
        list.findViewById<RecyclerView>(R.id.payment_method_list_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { list.isFinishing }
        shadowOf(don).receiveResult(toList, shadowOf(list).resultCode, shadowOf(list).resultIntent)

        don.findViewById<View>(R.id.submit_donation).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is SingleOptionDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button).performClick()
        val browser = Donor.nextIntent(don)
        assertEquals(Intent.ACTION_VIEW, browser.action)
        val url = browser.dataString!!
        assertTrue(url, url.startsWith("https://secure.donorsite.example/account/donate?fromAndroid=1&restriction[Youth+Meals]=50.0&restrictionId[3102]=50.0&frequency=n&companyDonation=n&"))
        for (part in listOf("&paymentId=7001&", "&form=3001&", "&amount=50.0&giftAssist=1.5", "firstName=Jane")) assertTrue(url, part in url)
    }

    @Test
    fun confirmationLinkThanksTheDonorAndOpensTheReceiptOrTheCodesError() {
        val dash = Donor.dashboard()
        for ((tid, receipt) in listOf(9001L to true, 424242L to false)) {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("givi://donation-confirmation?tid=$tid"))
            val target = dash.packageManager.resolveActivity(link, 0)!!.activityInfo.name
            assertEquals(DonationConfirmationActivity::class.java.name, target)
            val confirm = org.robolectric.Robolectric.buildActivity(DonationConfirmationActivity::class.java, link).setup().get()
            assertTrue(Donor.texts(confirm).toString(), Donor.texts(confirm).any { it.startsWith("Thank you for your gift") })
            confirm.findViewById<View>(R.id.view_receipt_button).performClick()
            if (receipt) assertEquals(tid, Donor.nextIntent(confirm, ReceiptActivity::class.java).getLongExtra("transaction", 0))
            else assertTrue(Accounts.dialogMessage().contains("Please try again. Code DCA00"))
        }
    }
}
