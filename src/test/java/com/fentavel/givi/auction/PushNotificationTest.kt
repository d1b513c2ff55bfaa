package com.fentavel.givi.auction

import backend.BackendServer
import backend.Json
import backend.State
import com.fentavel.givi.service.MyFirebaseMessagingService
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.waitUntil
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The push service while Jane is in auction 4001 (N2: a new token is registered with the backend). */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private lateinit var service: MyFirebaseMessagingService

    @Before
    fun enter() {
        enterAuction()
        service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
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
