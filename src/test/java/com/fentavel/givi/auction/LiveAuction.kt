/*
 * Sets up the starting point that the auction tests share: a restarted backend, a ticket ready for
 * bidding, a signed-in user and a checked-in auction screen. Each step waits for the activity
 * intent that the previous step starts. It then builds that activity with Robolectric from that
 * intent, so the returned screen is set up the way the app reaches it.
 */
package com.fentavel.givi.auction

import android.content.Intent
import android.widget.EditText
import backend.BackendServer
import backend.Json
import com.fentavel.givi.R
import com.fentavel.givi.activity.LoginActivity
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.auction.auctionMain.navigation.AuctionMainActivity
import com.fentavel.givi.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Enters auction 4001 as Jane (log in, check in, start the auction) as the app does it. */
fun enterAuction(): AuctionMainActivity {
    // Restarting the backend gives every caller the seeded state again, before anything is edited.
    BackendServer.stop(); BackendServer.start()
    val st = BackendServer.state()
    synchronized(st) {
        // Jane's ticket 6001 already has her card attached and is confirmed (check-in onboarding is G4–G7).
        val t = st.list("tickets").map { Json.obj(it) }.first { backend.State.num(it["id"]) == 6001L }
        t["bidderStatus"] = 1; t["paymentMethodId"] = 7001L
    }
    val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get()
    login.findViewById<EditText>(R.id.username).setText("jane.donor@example.com")
    login.findViewById<EditText>(R.id.password).setText("GiveMore1!")
    login.findViewById<android.view.View>(R.id.loginButton).performClick()
    var next: Intent? = null
    // Polls until the login screen starts the dashboard, and keeps that intent so the dashboard is
    // built with the extras the app gave it.
    waitUntil { next = shadowOf(login).nextStartedActivity; next?.component?.className == DashboardActivity::class.java.name }
    val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
    dashboard.eventCheckin(4001, true, 6001)
    val app = shadowOf(RuntimeEnvironment.getApplication())
    // The auction screen may be started from the dashboard or from the application context, so
    // both queues are checked, for up to 15000 ms.
    waitUntil(15000) {
        next = shadowOf(dashboard).nextStartedActivity ?: app.nextStartedActivity
        next?.component?.className == AuctionMainActivity::class.java.name
    }
    return Robolectric.buildActivity(AuctionMainActivity::class.java, next).setup().get()
}

