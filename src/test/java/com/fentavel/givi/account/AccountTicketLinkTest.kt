/*
 * Opens an emailed ticket-claim link and checks where it leads. Accounts.openLink resolves the
 * link through the manifest to the claim screen. The holder's password is typed into the Compose
 * form, and the login result is read from the intent the screen starts toward AuctionBridge. Each
 * test begins from a fresh backend via Accounts.fresh.
 */
package com.fentavel.givi.account

import android.app.Activity
import android.content.Intent
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.account.Accounts.JANE
import com.fentavel.givi.account.Accounts.JANE_PW
import com.fentavel.givi.account.Accounts.openLink
import com.fentavel.givi.account.Accounts.typeField
import com.fentavel.givi.auction.registration.AuctionBridge
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A10: the emailed ticket link opens the claim screen, where the ticket's account holder logs in. */
@RunWith(RobolectricTestRunner::class)
class AccountTicketLinkTest {

    @Before
    fun setUp() = Accounts.fresh()

    /**
     * Waits until some Compose text on the screen contains [text]; a partial match is enough.
     */
    private fun shows(a: Activity, text: String) = waitUntil { ComposeNodes.texts(a).any { it.contains(text) } }

    /**
     * Waits for the next started activity and fails unless it is AuctionBridge, where both a good
     * and an unknown ticket lead.
     */
    private fun bridge(a: Activity): Intent {
        var next: Intent? = null
        waitUntil { next = shadowOf(a).nextStartedActivity; next != null }
        assertEquals(AuctionBridge::class.java.name, next!!.component!!.className)
        return next!!
    }

    @Test
    fun ticketHolderLogsInAndEntersTheAuction() {
        val claim = openLink("7c1e5a9d0b3f4e2a")
        shows(claim, "You need to log in to your account to continue.")
        // The claim screen already shows the ticket holder's email, so only the password is typed;
        // index 1 is the second text field.
        assertEquals(true, ComposeNodes.texts(claim).contains(JANE))
        typeField(claim, 1, JANE_PW)
        ComposeNodes.click(claim, "Login")
        // After login the bridge is started with the ticket's auction, 4001 here.
        assertEquals(4001L, bridge(claim).getLongExtra("auction", 0))
    }

    @Test
    fun wrongPasswordIsRefusedAndAnUnknownTicketGoesHome() {
        val claim = openLink("7c1e5a9d0b3f4e2a")
        shows(claim, "You need to log in to your account to continue.")
        typeField(claim, 1, "WrongOne1!")
        ComposeNodes.click(claim, "Login")
        shows(claim, "Invalid username or password.")

        // A second link whose ticket the backend does not find still starts the bridge, but
        // without an auction extra.
        assertEquals(false, bridge(openLink("0000000000000000")).hasExtra("auction"))
    }
}
