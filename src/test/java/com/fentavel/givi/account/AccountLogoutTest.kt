package com.fentavel.givi.account

import android.content.DialogInterface
import android.view.View
import backend.BackendServer
import com.fentavel.givi.R
import com.fentavel.givi.account.Accounts.JANE
import com.fentavel.givi.account.Accounts.JANE_PW
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.activity.LoginActivity
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** A13: log out from the account tab. */
@RunWith(RobolectricTestRunner::class)
class AccountLogoutTest {

    @Before
    fun setUp() = Accounts.fresh()

    @Test
    fun logoutRowAfterConfirmEndsTheSessionAndOpensLogin() {
        val dash = Robolectric.buildActivity(DashboardActivity::class.java, Accounts.logIn(JANE, JANE_PW).putExtra("location", 3)).setup().get()
        assertEquals(1, BackendServer.state().tokens.size)
        dash.findViewById<View>(R.id.logout).performClick()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { shadowOf(dash).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        assertTrue(BackendServer.state().tokens.isEmpty())
    }
}
