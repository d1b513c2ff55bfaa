package com.fentavel.givi.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.account.Accounts.JANE
import com.fentavel.givi.account.Accounts.JANE_PW
import com.fentavel.givi.account.Accounts.typeField
import com.fentavel.givi.auction.findTicket.CreatePasswordActivity
import com.fentavel.givi.auction.registration.AuctionBridge
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A10: the emailed ticket link opens the claim screen, where the ticket's account holder logs in. */
@RunWith(RobolectricTestRunner::class)
class AccountTicketLinkTest {

    @Before
    fun setUp() = Accounts.fresh()

    /** Opens the link as Android does: the manifest's filter picks the screen. */
    private fun openLink(hash: String): Activity {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://secure.donorsite.example/event/harvest-gala/ticket/claim/$hash"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(CreatePasswordActivity::class.java.name, target.name)
        return Robolectric.buildActivity(CreatePasswordActivity::class.java, link.setClassName(target.packageName, target.name)).setup().get()
    }

    private fun shows(a: Activity, text: String) = waitUntil { ComposeNodes.texts(a).any { it.contains(text) } }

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
        assertEquals(true, ComposeNodes.texts(claim).contains(JANE))
        typeField(claim, 1, JANE_PW)
        ComposeNodes.click(claim, "Login")
        assertEquals(4001L, bridge(claim).getLongExtra("auction", 0))
    }

    @Test
    fun wrongPasswordIsRefusedAndAnUnknownTicketGoesHome() {
        val claim = openLink("7c1e5a9d0b3f4e2a")
        shows(claim, "You need to log in to your account to continue.")
        typeField(claim, 1, "WrongOne1!")
        ComposeNodes.click(claim, "Login")
        shows(claim, "Invalid username or password.")

        assertEquals(false, bridge(openLink("0000000000000000")).hasExtra("auction"))
    }
}
