/*
 * Feeds Firebase-style pushes to the app's messaging service and follows what happens next:
 * NotificationService for the live auction, a tray entry for another auction, token registration
 * and saved notification levels. Each PushNotificationTest test first enters auction 4001 and
 * creates the service. Its helpers read stored notifications from Realm and device registrations
 * from the backend. PushBannerTest signs in without entering an auction and follows an in-app
 * banner. The service only requests NotificationService, so the tests start it themselves from the
 * captured intent.
 */
package com.fentavel.givi.auction

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.screens.signIn
import com.fentavel.givi.account.Accounts
import com.fentavel.givi.auction.ticketSelection.TicketSelectionActivity
import org.robolectric.shadows.ShadowWindowManagerImpl
import backend.BackendServer
import backend.Json
import backend.State
import com.fentavel.givi.R
import com.fentavel.givi.activity.MainActivity
import com.fentavel.givi.model.GiviNotification
import com.fentavel.givi.service.MyFirebaseMessagingService
import com.fentavel.givi.service.NotificationService
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.waitUntil
import com.google.firebase.messaging.RemoteMessage
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pushes while Jane is in auction 4001, handed to the service as Firebase delivers them. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: MyFirebaseMessagingService

    @Before
    fun enter() {
        enterAuction()
        // A fresh service instance for each test, created after the auction is entered.
        service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
    }

    /**
     * Null when no notification with that id was stored.
     */
    private fun stored(id: Long) = Realm.getDefaultInstance().where(GiviNotification::class.java).equalTo("id", id).findFirst()

    /**
     * Read under the state's lock, like the other backend reads.
     */
    private fun registrations() = synchronized(BackendServer.state()) {
        BackendServer.state().list("deviceRegistrations").map { Json.obj(it) }
    }

    @Test
    fun pushForTheLiveAuctionIsStoredAndFiredInApp() {
        // For the auction on screen, the service requests NotificationService rather than posting
        // to the tray.
        service.onMessageReceived(push(9101, 4001, "You were outbid"))
        val toService = toNotificationService()
        var fired: GiviNotification? = null
        // The relay subscriber is attached before the service runs, so the fired notification is
        // caught.
        DataRequestQueue.getInstance().notificationRelay.subscribe { fired = it }
        // The service is run here from the intent the messaging service requested.
        Robolectric.buildIntentService(NotificationService::class.java, toService).create().startCommand(0, 1)
        waitUntil { fired != null }
        assertEquals("You were outbid", stored(9101)!!.title)
        assertEquals(5101L, fired!!.dataId)
    }

    @Test
    fun pushForAnotherAuctionIsStoredAndPostedToTheTrayWhoseTapOpensMainWithTheData() {
        service.onMessageReceived(push(9102, 4002, "Another gala"))
        // A push for another auction starts no service.
        assertEquals(null, shadowOf(app).nextStartedService)
        val tray = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, tray.size)
        assertEquals("Another gala", shadowOf(tray[0]).contentTitle.toString())
        assertTrue(stored(9102) != null)
        // The tray entry's pending intent is unwrapped to the intent a tap would send.
        val tap = shadowOf(tray[0].contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        // The push's data JSON is passed on as the data extra.
        assertTrue(tap.getStringExtra("data")!!.contains("\"auctionId\":4002"))
    }

    @Test
    fun trayTapOpensTheDashboardWhichLooksUpTheTicketsOfThePushsAuction() {
        service.onMessageReceived(push(9102, 4002, "Another gala"))
        val tray = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // MainActivity is built from the tray's intent, as a tap would start it.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(tray[0].contentIntent).savedIntent).setup().get()
        var next: Intent? = null
        waitUntil { next = shadowOf(main).nextStartedActivity; next != null }
        assertEquals(DashboardActivity::class.java.name, next!!.component!!.className)
        // The auction id from the push data reaches the dashboard as a Long extra.
        assertEquals(4002L, next!!.getLongExtra("auctionId", 0))
        Robolectric.buildActivity(DashboardActivity::class.java, next).setup()
        // Jane holds no ticket for the 5K: the check-in lookup answers with none.
        assertTrue(Accounts.dialogMessage().contains("ETH002"))
    }

    @Test
    fun newTokenIsRegisteredWithTheBackend() {
        // The wait passes once a registration row holds the new token, account 1001 and this
        // device's uuid.
        service.onNewToken("token-abc")
        waitUntil {
            registrations().any {
                it["clientToken"] == "token-abc" && State.num(it["accountId"]) == 1001L && it["uuid"] == DataRequestQueue.getInstance().uuid
            }
        }
    }

    /** N5: each level saved is sent with the device's token; with none chosen the device is unsubscribed. */
    @Test
    fun savingEachNotificationLevelSendsItAndTurningThemOffUnsubscribesTheDevice() {
        val queue = DataRequestQueue.getInstance()
        // Levels of this device's registrations for auction 4001, as Longs.
        val levels = { registrations().filter { State.num(it["auctionId"]) == 4001L && it["uuid"] == queue.uuid }.map { State.num(it["level"]) } }
        waitUntil { levels() == listOf(1L) } // entering the auction subscribed the device (G9)
        // After each save exactly one registration holds the chosen level, so saving replaces the
        // level rather than adding one.
        for ((button, level) in listOf(R.id.some_notifications to 2L, R.id.all_notifications to 1L, R.id.min_notifications to 3L)) {
            // A new settings screen is built each round, because saving finishes the previous one.
            val settings = Robolectric.buildActivity(AuctionNotificationSettingsActivity::class.java).setup().get()
            settings.findViewById<View>(button).performClick()
            settings.findViewById<View>(R.id.action_button).performClick()
            waitUntil { settings.isFinishing }
            assertEquals(listOf(level), levels())
        }
        // The last save chose the least level, so that option shows as selected when the screen
        // opens again.
        val settings = Robolectric.buildActivity(AuctionNotificationSettingsActivity::class.java).setup().get()
        assertEquals("Save", settings.findViewById<TextView>(R.id.action_textview).text.toString())
        val least = settings.findViewById<View>(R.id.min_notifications)
        assertTrue(least.isSelected)
        // A second click deselects it and leaves no level chosen.
        least.performClick()
        settings.findViewById<View>(R.id.action_button).performClick()
        waitUntil { settings.isFinishing }
        // With no level chosen, the device's registration for the auction is removed and its
        // stored subscription key is gone.
        assertTrue(registrations().none { State.num(it["auctionId"]) == 4001L })
        assertFalse(queue.sharedPreferences.contains("subscription_update_auction_4001"))
    }
}

/** An in-app banner shown on the dashboard, tapped: the app checks in to the push's auction (N3). */
@RunWith(RobolectricTestRunner::class)
class PushBannerTest {
    @Test
    fun bannerTapChecksInToThePushsAuction() {
        signIn()
        // The dashboard is resumed and given window focus before any push arrives.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().windowFocusChanged(true).get()
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // The dashboard's banner observer subscribes on a background thread once it resumes.
        waitUntil { DataRequestQueue.getInstance().notificationRelay.hasObservers() }
        service.onMessageReceived(push(9103, 4001, "Bidding opens soon"))
        Robolectric.buildIntentService(NotificationService::class.java, toNotificationService()).create().startCommand(0, 1)
        // The banner is added as a window, so it is looked for among the views the shadow window
        // manager holds.
        val manager = shadowOf(dashboard.windowManager as android.view.WindowManagerImpl) as ShadowWindowManagerImpl
        var banner: View? = null
        // The banner is the added view that contains the view button.
        waitUntil { banner = manager.views.firstNotNullOfOrNull { it.findViewById<View>(R.id.view_button) }; banner != null }
        assertEquals("Bidding opens soon body", (banner!!.rootView.findViewById<TextView>(R.id.notification_content)).text.toString())
        // The tap starts the check-in to the push's auction.
        banner!!.performClick()
        var next: Intent? = null
        waitUntil { next = shadowOf(dashboard).nextStartedActivity; next != null }
        // Jane holds two tickets for the gala: the check-in asks which one to use.
        assertEquals(TicketSelectionActivity::class.java.name, next!!.component!!.className)
    }
}

/** A message built the way Firebase delivers one: a notification part and the app's data keys. */
private fun push(id: Long, auctionId: Long, title: String) = RemoteMessage(Bundle().apply {
    // Keys with the gcm.n. prefix form the notification part that RemoteMessage reads; the other
    // keys are the app's data.
    putString("gcm.n.e", "1")
    putString("gcm.n.title", title)
    putString("gcm.n.body", "$title body")
    putString("notificationId", id.toString())
    // The data JSON carries the auction id that decides between in-app and tray, and item 5101 as
    // dataId.
    putString("data", """{"auctionId":$auctionId,"type":"10","dataType":"20","dataId":5101,"bidder":101,"sent":"2026-01-01 10:00:00"}""")
})

/** The intent the service handed to NotificationService (the SDKs start their own services too). */
private fun toNotificationService() = shadowOf(RuntimeEnvironment.getApplication()).let { app ->
    generateSequence { app.nextStartedService }.first { it.component?.className == NotificationService::class.java.name }
}
