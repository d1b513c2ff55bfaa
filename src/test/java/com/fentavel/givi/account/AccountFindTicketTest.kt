/*
 * Tests the Compose ticket-lookup screen through ComposeNodes and Accounts.typeField. findTicket
 * opens the screen with auction id 4001, types an email into the first field and taps Continue.
 * shows waits for a text and, on timeout, lists every text on screen. started waits for the next
 * started intent.
 */
package com.fentavel.givi.account

import android.app.Activity
import android.content.Intent
import backend.DonorRoutes
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.account.Accounts.JANE
import com.fentavel.givi.account.Accounts.SAM
import com.fentavel.givi.account.Accounts.typeField
import com.fentavel.givi.auction.AuctionRegistrationNewActivity
import com.fentavel.givi.auction.registration.AuctionBridge
import com.fentavel.givi.otp.auction.findTicket.FindTicketOtpActivity
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A11: "I Have a Ticket!" for the gala: email, code by email, into the auction. */
@RunWith(RobolectricTestRunner::class)
class AccountFindTicketTest {

    private fun findTicket(email: String): Activity {
        val a = Robolectric.buildActivity(FindTicketOtpActivity::class.java,
            FindTicketOtpActivity.newIntent(RuntimeEnvironment.getApplication(), 4001L)).setup().get()
        typeField(a, 0, email)
        ComposeNodes.click(a, "Continue")
        return a
    }

    private fun shows(a: Activity, text: String) = try {
        waitUntil { ComposeNodes.texts(a).any { it.contains(text) } }
    } catch (e: AssertionError) {
        throw AssertionError("\"$text\" not shown: " + ComposeNodes.texts(a))
    }

    private fun started(a: Activity): Intent {
        var next: Intent? = null
        // Each round takes one intent off the queue, so the first activity started is the one
        // returned.
        waitUntil { next = shadowOf(a).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun ticketHolderGetsACodeByEmailAndEntersTheAuction() {
        val find = findTicket(JANE)
        shows(find, "Message and data rates apply.")
        // Clicks the first text that contains @, which is the address the screen offers for
        // sending the code.
        ComposeNodes.click(find, ComposeNodes.texts(find).first { it.contains("@") })
        // The test waits for the backend to record a code and then types that exact code.
        waitUntil { DonorRoutes.otpCode(JANE) != null }
        shows(find, "Resend Code")
        typeField(find, 0, DonorRoutes.otpCode(JANE)!!)
        val bridge = started(find)
        assertEquals(AuctionBridge::class.java.name, bridge.component!!.className)
        assertEquals(4001L, bridge.getLongExtra("auction", 0))
    }

    @Test
    fun anInvalidEmailOrNoTicketOrAWrongCodeIsRefused() {
        shows(findTicket(""), "Invalid email entered")
        // For SAM the flow goes to registration rather than the auction bridge.
        assertEquals(AuctionRegistrationNewActivity::class.java.name, started(findTicket(SAM)).component!!.className)

        val find = findTicket(JANE)
        shows(find, "Message and data rates apply.")
        ComposeNodes.click(find, ComposeNodes.texts(find).first { it.contains("@") })
        shows(find, "Resend Code")
        val code = DonorRoutes.otpCode(JANE)!!
        // The typed code always differs from the one sent: 000000, or 111111 when 000000 is the
        // real code.
        typeField(find, 0, if (code == "000000") "111111" else "000000")
        shows(find, "Invalid code entered")
    }
}
