/*
 * Holds the shared setup and user steps of the account tests. fresh must run before each test: it
 * restarts the backend, empties the app's request queue, resets recorded dialogs and hands Picasso
 * its context. Screens are reached as a user reaches them, by logging in through LoginActivity and
 * tapping views. Robolectric only records started intents, so open, openLink and accountTab build
 * the next activity from the intent they capture.
 */
package com.fentavel.givi.account

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import backend.BackendServer
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.R
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.activity.LoginActivity
import com.fentavel.givi.auction.findTicket.CreatePasswordActivity
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.waitUntil
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Shared steps of the account tests: a fresh backend and app state, the login a user makes, dialogs. */
object Accounts {
    /**
     * Credentials of the two accounts the tests log in with; the emails also serve as the keys for
     * looking users up in the backend state.
     */
    const val JANE = "jane.donor@example.com"
    const val JANE_PW = "GiveMore1!"
    const val SAM = "sam.bidder@example.com"
    const val SAM_PW = "BidHigh2!"

    fun fresh() {
        // Stopping before starting gives the backend new state even when a previous test left it
        // running.
        BackendServer.stop()
        BackendServer.start()
        DataRequestQueue.getInstance().clearAll(null)
        ShadowAlertDialog.reset()
        // What a device does at start: Picasso's manifest provider hands Picasso.get() its context.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** Types into the [index]th text field of a Compose screen, as a keyboard does. */
    fun typeField(a: Activity, index: Int, text: String) = ComposeNodes.type(a, text, index)

    /**
     * Sets text on a View-based EditText found by id, unlike typeField, which targets Compose
     * fields by position.
     */
    fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /** The message of the dialog on top once one shows (waiting for the backend's answer). */
    fun dialogMessage(): String {
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val d: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        return shadowOf(d).message.toString().also { d.dismiss() }
    }

    /** Waits for [condition]; a dialog showing first fails with its message. */
    fun await(condition: () -> Boolean) {
        // Stops waiting once either the condition holds or a dialog shows; the check after it
        // tells the two apart.
        waitUntil { condition() || ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        if (!condition()) throw AssertionError("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    /** Taps the view [id] and starts the screen it opens, as Android would. */
    fun open(from: Activity, id: Int): Activity {
        from.findViewById<View>(id).performClick()
        var next: Intent? = null
        waitUntil { next = shadowOf(from).nextStartedActivity; next != null }
        // The recorded intent is not run, so the activity named by its component is built and
        // taken through its lifecycle with that same intent.
        return Robolectric.buildActivity(Class.forName(next!!.component!!.className).asSubclass(Activity::class.java), next).setup().get()
    }

    /** Opens the emailed ticket link as Android does: the manifest's filter picks the screen. */
    fun openLink(hash: String): Activity {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://secure.donorsite.example/event/harvest-gala/ticket/claim/$hash"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolving through the package manager applies the manifest's intent filters, so the
        // assertion checks that the link's host and path map to CreatePasswordActivity.
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(CreatePasswordActivity::class.java.name, target.name)
        // The link is made explicit before building, keeping its VIEW action and data URI for the
        // screen.
        return Robolectric.buildActivity(CreatePasswordActivity::class.java, link.setClassName(target.packageName, target.name)).setup().get()
    }

    /** Jane's or Sam's account tab, logged in as a user does. */
    fun accountTab(email: String, password: String): Activity {
        // The Dashboard intent the login produced is reused with a location extra so the Dashboard
        // opens on its account tab.
        val intent = logIn(email, password).putExtra("location", 3)
        return Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
    }

    /** Logs in on the login screen as a user does; returns the Dashboard intent it starts. */
    fun logIn(email: String, password: String): Intent {
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get()
        type(login, R.id.username, email)
        type(login, R.id.password, password)
        login.findViewById<View>(R.id.loginButton).performClick()
        var next: Intent? = null
        // nextStartedActivity drops each intent it returns, so any screen started before the
        // Dashboard is consumed and skipped; a failed login keeps this wait from ending.
        waitUntil { next = shadowOf(login).nextStartedActivity; next?.component?.className == DashboardActivity::class.java.name }
        return next!!
    }
}
