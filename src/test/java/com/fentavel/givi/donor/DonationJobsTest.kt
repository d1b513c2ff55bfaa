/*
 * Tests the donation confirmation deep link. The link must resolve to
 * DonationConfirmationActivity, which thanks the donor and, when its receipt button is tapped,
 * either starts ReceiptActivity for the link's tid or shows an error dialog carrying a code. A
 * link with no tid, or with one that is not a number, sends the user on to the Dashboard and
 * finishes the confirmation screen.
 */
package com.fentavel.givi.donor

import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentavel.givi.R
import com.fentavel.givi.activity.DashboardActivity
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

/** Job B7: the donation confirmation link back from the web donation page. */
@RunWith(RobolectricTestRunner::class)
class DonationJobsTest {

    @Test
    fun confirmationLinkThanksTheDonorAndOpensTheReceiptOrTheCodesError() {
        val dash = Donor.dashboard()
        // Each pair says whether that transaction id is expected to open a receipt or to end in
        // the error dialog.
        for ((tid, receipt) in listOf(9001L to true, 424242L to false)) {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("givi://donation-confirmation?tid=$tid"))
            // Resolving through the package manager checks that the link's routing sends it to the
            // confirmation screen; the launch on the next line then builds that activity directly
            // with the same intent.
            val target = dash.packageManager.resolveActivity(link, 0)!!.activityInfo.name
            assertEquals(DonationConfirmationActivity::class.java.name, target)
            val confirm = org.robolectric.Robolectric.buildActivity(DonationConfirmationActivity::class.java, link).setup().get()
            // The assertion message holds every shown text, so a failure reports what the screen
            // read.
            assertTrue(Donor.texts(confirm).toString(), Donor.texts(confirm).any { it.startsWith("Thank you for your gift") })
            confirm.findViewById<View>(R.id.view_receipt_button).performClick()
            // The extra defaults to 0, which never equals a tid here, so a missing extra fails the
            // check.
            if (receipt) assertEquals(tid, Donor.nextIntent(confirm, ReceiptActivity::class.java).getLongExtra("transaction", 0))
            else assertTrue(Accounts.dialogMessage().contains("Please try again. Code DCA00"))
        }
        // One link has no query at all and the other has a tid that does not parse as a number.
        for (query in listOf("", "?tid=abc")) {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("givi://donation-confirmation$query"))
            val confirm = org.robolectric.Robolectric.buildActivity(DonationConfirmationActivity::class.java, link).setup().get()
            Donor.nextIntent(confirm, DashboardActivity::class.java)
            assertTrue(confirm.isFinishing)
        }
    }
}
