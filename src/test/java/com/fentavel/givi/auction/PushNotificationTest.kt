package com.fentavel.givi.auction

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import backend.BackendServer
import backend.Json
import backend.State
import com.fentavel.givi.activity.MainActivity
import com.fentavel.givi.model.GiviNotification
import com.fentavel.givi.service.MyFirebaseMessagingService
import com.fentavel.givi.service.NotificationService
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.waitUntil
import com.google.firebase.messaging.RemoteMessage
import io.realm.Realm
import org.junit.Assert.assertEquals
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
        service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
    }

    private fun push(id: Long, auctionId: Long, title: String) = RemoteMessage(Bundle().apply {
        putString("gcm.notification.title", title)
        putString("gcm.notification.body", "$title body")
        putString("notificationId", id.toString())
        putString("data", """{"auctionId":$auctionId,"type":"10","dataType":"20","dataId":5101,"bidder":101,"sent":"2026-01-01 10:00:00"}""")
    })

    private fun stored(id: Long) = Realm.getDefaultInstance().where(GiviNotification::class.java).equalTo("id", id).findFirst()

    @Test
    fun pushForTheLiveAuctionIsStoredAndFiredInApp() {
        service.onMessageReceived(push(9101, 4001, "You were outbid"))
        val toService = shadowOf(app).nextStartedService
        assertEquals(NotificationService::class.java.name, toService.component!!.className)
        Robolectric.buildIntentService(NotificationService::class.java, toService).create().startCommand(0, 1)
        waitUntil { stored(9101) != null }
        assertEquals("You were outbid", stored(9101)!!.title)
    }

    @Test
    fun pushForAnotherAuctionIsStoredAndPostedToTheTrayWhoseTapOpensMainWithTheData() {
        service.onMessageReceived(push(9102, 4002, "Another gala"))
        val tray = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, tray.size)
        assertEquals("Another gala", shadowOf(tray[0]).contentTitle.toString())
        assertTrue(stored(9102) != null)
        val tap = shadowOf(tray[0].contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getStringExtra("data")!!.contains("\"auctionId\":4002"))
    }

    @Test
    fun newTokenIsRegisteredWithTheBackend() {
        service.onNewToken("token-abc")
        waitUntil {
            synchronized(BackendServer.state()) {
                BackendServer.state().list("deviceRegistrations").any {
                    Json.obj(it)["clientToken"] == "token-abc" && State.num(Json.obj(it)["accountId"]) == 1001L &&
                        Json.obj(it)["uuid"] == DataRequestQueue.getInstance().uuid
                }
            }
        }
    }
}
