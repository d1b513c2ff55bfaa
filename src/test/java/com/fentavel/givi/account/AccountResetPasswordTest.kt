/*
 * Walks the Compose reset-password flow. Continue sends a code to the address passed in the email
 * extra. The code page then takes the code from the backend's record, and the password page takes
 * the new password twice. shows polls until some text on screen contains the given words. The flow
 * is entered either from the login screen's forgot-password link or directly through
 * ResetPasswordActivity.newIntent.
 */
package com.fentavel.givi.account

import android.view.View
import backend.BackendServer
import backend.DonorRoutes
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.R
import com.fentavel.givi.account.Accounts.SAM
import com.fentavel.givi.account.Accounts.typeField
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.activity.LoginActivity
import com.fentavel.givi.otp.passwordReset.ResetPasswordActivity
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A6: forgot password on the login screen, code from the email, new password, logged in. */
@RunWith(RobolectricTestRunner::class)
class AccountResetPasswordTest {

    @Before
    fun setUp() = Accounts.fresh()

    private fun shows(a: android.app.Activity, text: String) = waitUntil { ComposeNodes.texts(a).any { it.contains(text) } }

    @Test
    fun codeFromTheEmailLetsTheUserSetANewPasswordAndLogsIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get()
        // The username typed here is what the forgot-password link carries into the reset screen
        // as the email extra.
        Accounts.type(login, R.id.username, SAM)
        login.findViewById<View>(R.id.forgotPassword).performClick()
        waitUntil { true }
        val intent = shadowOf(login).nextStartedActivity
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup().get()
        assertEquals(SAM, intent.getStringExtra("email"))

        ComposeNodes.click(reset, "Continue")
        shows(reset, "Enter Verification Code")
        typeField(reset, 0, DonorRoutes.otpCode(SAM)!!)
        shows(reset, "Confirm Password")
        typeField(reset, 0, "NewSecret9!")
        typeField(reset, 1, "NewSecret9!")
        ComposeNodes.click(reset, "Submit")
        // A successful reset logs the user in, so the reset screen goes on to DashboardActivity.
        waitUntil { shadowOf(reset).nextStartedActivity?.component?.className == DashboardActivity::class.java.name }
        assertEquals("NewSecret9!", BackendServer.state().userByEmail(SAM)["password"])
    }

    @Test
    fun anUnknownAddressShowsTheServersMessageAndNoCodePage() {
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java,
            ResetPasswordActivity.newIntent(RuntimeEnvironment.getApplication(), "nobody@example.org")).setup().get()
        ComposeNodes.click(reset, "Continue")
        shows(reset, "No account was found for that email address.")
        assertFalse(ComposeNodes.texts(reset).any { it.contains("Enter Verification Code") })
    }

    @Test
    fun wrongCodeAndDifferentPasswordsShowTheCodesMessages() {
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java,
            ResetPasswordActivity.newIntent(RuntimeEnvironment.getApplication(), SAM)).setup().get()
        ComposeNodes.click(reset, "Continue")
        shows(reset, "Enter Verification Code")
        val code = DonorRoutes.otpCode(SAM)!!
        // Picks a code that always differs from the one sent.
        typeField(reset, 0, if (code == "000000") "111111" else "000000")
        shows(reset, "Invalid code entered")
        // After the refusal, the right code is still accepted on the same page.
        typeField(reset, 0, code)
        shows(reset, "Confirm Password")
        typeField(reset, 0, "NewSecret9!")
        typeField(reset, 1, "NewSecret8!")
        ComposeNodes.click(reset, "Submit")
        shows(reset, "Passwords do not match")
        // SAM's stored password is still BidHigh2!, so neither refusal changed it.
        assertEquals("BidHigh2!", BackendServer.state().userByEmail(SAM)["password"])
    }
}
