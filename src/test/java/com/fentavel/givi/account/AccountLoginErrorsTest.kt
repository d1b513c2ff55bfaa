/*
 * Submits the login form three times on one LoginActivity, each time after the button's lockout.
 * Empty fields and a username that is not an email are refused by the screen itself. A wrong
 * password for JANE is refused by the backend. In no case may another activity be started.
 */
package com.fentavel.givi.account

import android.view.View
import com.fentavel.givi.R
import com.fentavel.givi.account.Accounts.JANE
import com.fentavel.givi.account.Accounts.dialogMessage
import com.fentavel.givi.account.Accounts.type
import com.fentavel.givi.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A1: what the login screen checks itself and what it shows of the backend's refusal. */
@RunWith(RobolectricTestRunner::class)
class AccountLoginErrorsTest {

    @Before
    fun setUp() = Accounts.fresh()

    @Test
    fun emptyFieldsBadEmailAndWrongPasswordShowTheCodesMessages() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get()
        val button = login.findViewById<View>(R.id.loginButton)
        button.performClick()
        // Both empty-field messages arrive in one dialog, joined by a newline.
        assertEquals("Username cannot be empty.\nPassword cannot be empty.", dialogMessage())

        Thread.sleep(2100) // the button takes one tap in 2 s
        type(login, R.id.username, "jane.donor")
        type(login, R.id.password, "x")
        button.performClick()
        assertEquals("Please enter a valid email address as username.", dialogMessage())

        Thread.sleep(2100)
        type(login, R.id.username, JANE)
        type(login, R.id.password, "WrongOne1!")
        button.performClick()
        assertTrue(dialogMessage().contains("Invalid username or password."))
        // nextStartedActivity is null only when nothing was started, so this proves the failed
        // login did not navigate.
        assertTrue(shadowOf(login).nextStartedActivity == null)
    }
}
