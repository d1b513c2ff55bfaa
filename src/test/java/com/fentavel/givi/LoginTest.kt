/*
 * Logs in twice through the real activity and network path. With the seeded account, the token
 * must be known to the backend and held in the queue, in APIHandler and in a stored Session. With
 * a wrong password, an error dialog must appear, no activity may start, and the backend must hold
 * no token. Accounts.fresh resets state before each attempt.
 */
package com.fentavel.givi

import backend.BackendServer
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.givi.account.Accounts
import com.fentavel.givi.model.Session
import com.fentavel.givi.singleton.DataRequestQueue
import io.realm.Realm
import android.view.View
import com.fentavel.givi.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's own login (LoginActivity, AccountHelper, Volley) against the backend stand-in over HTTPS. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Before
    fun setUp() = Accounts.fresh()

    @Test
    fun seededUserGetsATokenAndAWrongPasswordGetsTheError() {
        Accounts.logIn(Accounts.JANE, Accounts.JANE_PW)

        val token = DataRequestQueue.getInstance().accountToken
        assertEquals(1001L, BackendServer.state().accountFor(token))
        assertEquals(token, APIHandler.getToken())
        val session = Realm.getDefaultInstance().where(Session::class.java).findFirst()!!
        assertEquals(token, session.token)
        assertEquals(1001L, session.accountId)

        Accounts.fresh()
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get()
        Accounts.type(login, R.id.username, Accounts.SAM)
        Accounts.type(login, R.id.password, "BidLow2!")
        // The click sends the request, and the dialog check below relies on it having finished.
        login.findViewById<View>(R.id.loginButton).performClick()
        assertTrue(Accounts.dialogMessage().contains("Invalid username or password."))
        assertNull(shadowOf(login).nextStartedActivity)
        // An empty token map shows that the refused attempt created none, after the reset cleared
        // the first one.
        assertTrue(BackendServer.state().tokens.isEmpty())
    }
}
