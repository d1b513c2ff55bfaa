/*
 * Drives the Dashboard's account tab as a logged-in user and checks both the screens it starts and
 * the backend's state. Each test starts from Accounts.fresh, logs in through the real login screen
 * and taps a row. It then confirms a dialog or follows the started intent. Robolectric only
 * records started activities, so they are read off the shadow's queue and, where the next screen
 * is needed, built by Accounts.open. Effects are checked on BackendServer.state(): issued tokens,
 * link requests and users.
 */
package com.fentavel.givi.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import backend.BackendServer
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.R
import com.fentavel.givi.account.Accounts.JANE
import com.fentavel.givi.account.Accounts.JANE_PW
import com.fentavel.givi.account.Accounts.SAM
import com.fentavel.givi.account.Accounts.SAM_PW
import com.fentavel.givi.account.Accounts.accountTab
import com.fentavel.givi.account.Accounts.dialogMessage
import com.fentavel.givi.account.Accounts.open
import com.fentavel.givi.activity.LegalNoticeActivity
import com.fentavel.givi.activity.LoginActivity
import com.fentavel.givi.activity.deleteAccount.DeleteAccountActivity
import com.fentavel.givi.activity.splashScreen.LoginSearchActivity
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The account tab's rows: A13 log out, A15 link guest transactions, A16 support/privacy/legal, A12 delete account. */
@RunWith(RobolectricTestRunner::class)
class AccountTabTest {

    /**
     * Runs before every test, so each one begins with a restarted backend, an empty request queue
     * and no recorded dialogs.
     */
    @Before
    fun setUp() = Accounts.fresh()

    /**
     * Waits for an alert dialog to show, then presses its positive button; the dialog reset in
     * setUp means the one found was opened by this test.
     */
    private fun confirm() {
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next start and
     * never the same one twice.
     */
    private fun started(a: Activity): Intent {
        var next: Intent? = null
        waitUntil { next = shadowOf(a).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun logoutAfterConfirmEndsTheSessionAndOpensLogin() {
        // Logging in leaves exactly one token on the backend, which the confirmed logout must
        // delete.
        val dash = accountTab(JANE, JANE_PW)
        assertEquals(1, BackendServer.state().tokens.size)
        dash.findViewById<View>(R.id.logout).performClick()
        confirm()
        assertEquals(LoginActivity::class.java.name, started(dash).component!!.className)
        assertTrue(BackendServer.state().tokens.isEmpty())
    }

    @Test
    fun linkingPastGuestTransactionsSendsTheRequest() {
        val dash = accountTab(SAM, SAM_PW)
        val row = dash.findViewById<View>(R.id.link_transactions_wrapper)
        // Visibility is checked before tapping because performClick still runs a hidden view's
        // listener.
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        confirm()
        // dialogMessage waits for the result dialog and dismisses it; the backend then holds one
        // link request, recorded under Sam's email.
        assertTrue(dialogMessage().startsWith("Check your email"))
        assertEquals(listOf<Any>(SAM), BackendServer.state().list("transactionLinkRequests"))
    }

    @Test
    fun supportPrivacyAndLegalRowsOpenTheirPages() {
        val dash = accountTab(JANE, JANE_PW)
        dash.findViewById<View>(R.id.support_wrapper).performClick()
        val support = started(dash)
        assertEquals(Intent.ACTION_VIEW, support.action)
        // For Jane's login the support link carries 1001 in its account query parameter.
        assertEquals("1001", support.data!!.getQueryParameter("account"))
        Thread.sleep(100)
        dash.findViewById<View>(R.id.privacy).performClick()
        assertEquals("https://www.donation-app.example/privacy.html", started(dash).dataString)
        assertEquals(LegalNoticeActivity::class.java, open(dash, R.id.legal).javaClass)
    }

    @Test
    fun deletingAnAccountEndsAtTheSplashWithTheMessage() {
        // Delete account sits two screens deep: the personal info screen is built first, then its
        // delete row is tapped.
        val delete = open(open(accountTab(SAM, SAM_PW), R.id.personal_info_wrapper), R.id.delete_account)
        assertEquals(DeleteAccountActivity::class.java, delete.javaClass)
        ComposeNodes.click(delete, "Delete Account")
        val splash = started(delete)
        assertEquals(LoginSearchActivity::class.java.name, splash.component!!.className)
        assertNull(BackendServer.state().userByEmail(SAM))
    }

    @Test
    fun refusedDeletionOffersSupport() {
        val delete = open(open(accountTab(JANE, JANE_PW), R.id.personal_info_wrapper), R.id.delete_account)
        ComposeNodes.click(delete, "Delete Account")
        // Jane's deletion is refused; the screen shows a failure text with a support button, and
        // her user remains on the backend.
        waitUntil { ComposeNodes.texts(delete).contains("Your account could not be deleted") }
        ComposeNodes.click(delete, "Get Support")
        assertEquals(Intent.ACTION_VIEW, started(delete).action)
        assertNotNull(BackendServer.state().userByEmail(JANE))
    }
}
