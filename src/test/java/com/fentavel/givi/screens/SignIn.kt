/*
 * Restarts the backend and then signs in through LoginActivity by typing the credentials and
 * clicking login. It returns only once the DataRequestQueue singleton reports valid, loaded
 * account data, so screens opened afterwards find a signed-in account.
 */
package com.fentavel.givi.screens

import android.view.View
import android.widget.EditText
import backend.BackendServer
import com.fentavel.givi.R
import com.fentavel.givi.activity.LoginActivity
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.waitUntil
import org.robolectric.Robolectric

/** Signs the seeded donor in through the login screen, on a fresh backend. */
fun signIn() {
    BackendServer.stop(); BackendServer.start()
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<EditText>(R.id.username).setText("jane.donor@example.com")
    login.findViewById<EditText>(R.id.password).setText("GiveMore1!")
    login.findViewById<View>(R.id.loginButton).performClick()
    val queue = DataRequestQueue.getInstance()
    waitUntil { queue.validateAccountData() && queue.isSeeminglyLoaded() }
}
