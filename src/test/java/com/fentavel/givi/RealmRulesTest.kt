/*
 * Exercises app paths that depend on Realm behaviour. A stored Session must restore credentials at
 * launch, and an open query result must update after notifications are acknowledged. A repeated
 * notification id must be refused, and a repeated search collapsed into one entry. Each test
 * starts from reset account state with Session, GiviNotification and SearchHistoryItem rows
 * deleted, so ids and counts are predictable.
 */
package com.fentavel.givi

import android.content.Intent
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.givi.account.Accounts
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.activity.MainActivity
import com.fentavel.givi.auction.auctionMain.bridge.AuctionBridgeRepositoryProvider
import com.fentavel.givi.auction.auctionMain.notifications.NotificationsViewModel
import com.fentavel.givi.model.GiviNotification
import com.fentavel.givi.model.Session
import com.fentavel.givi.repository.provider.SearchRepositoryProvider
import com.fentavel.givi.service.NotificationService
import com.fentavel.givi.singleton.AuctionHelper
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.viewmodel.SearchHistoryItem
import com.fentavel.givi.viewmodel.UnifiedSearchViewModel
import io.realm.Realm
import io.realm.Sort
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

/** The Realm rules the app's jobs rest on, through the app's own Realm calls. */
@RunWith(RobolectricTestRunner::class)
class RealmRulesTest {

    private val queue get() = DataRequestQueue.getInstance()

    @Before
    fun fresh() {
        Accounts.fresh()
        Realm.getDefaultInstance().use { r ->
            r.executeTransaction {
                it.where(Session::class.java).findAll().deleteAllFromRealm()
                it.where(GiviNotification::class.java).findAll().deleteAllFromRealm()
                it.where(SearchHistoryItem::class.java).findAll().deleteAllFromRealm()
            }
        }
    }

    /** A push as NotificationService reads it from its intent, for account 1001. */
    private fun push(id: Long, body: String, auctionId: Long): GiviNotification =
        NotificationService.readNotificationFromIntent(
            Intent().putExtra("notificationId", id.toString()).putExtra("body", body).putExtra("auctionId", auctionId)
        ).apply { accountId = 1001 }

    @Test
    fun storedSessionIsFoundAgainByTheStartPath() {
        Accounts.logIn(Accounts.JANE, Accounts.JANE_PW)
        val token = queue.accountToken
        // A new process: the credentials held in memory are gone, the stored Session stays.
        queue.clearAccountData()
        // Zeroing the account id too makes the later check prove the id came back from storage.
        queue.userAccount.id = 0

        val launch = RuntimeEnvironment.getApplication().packageManager.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)!!
        // Setting up MainActivity restores the token and the account id from the stored Session
        // before it moves on to the dashboard.
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertEquals(token, queue.accountToken)
        assertEquals(1001L, queue.userAccount.id)
        // The dashboard start can come after setup returns, so the test waits for it.
        waitUntil { shadowOf(main).nextStartedActivity?.component?.className == DashboardActivity::class.java.name }
        assertEquals(token, APIHandler.getToken())
    }

    @Test
    fun readFlagSetThroughResultsIsSeenByALaterQuery() {
        // Notifications 11 and 12 belong to auction 7; 13 belongs to auction 8 and must stay
        // unacknowledged.
        queue.userAccount.id = 1001
        AuctionHelper.getInstance().auctionId = 7
        listOf(push(11, "Outbid", 7), push(12, "Won", 7), push(13, "Other auction", 8)).forEach {
            assertTrue(NotificationService.storeNotification(it))
        }
        val realm = Realm.getDefaultInstance()
        // The query AuctionMainActivity keeps open for its unread badge.
        val unread = realm.where(GiviNotification::class.java).equalTo("accountId", 1001L)
            .equalTo("auctionId", 7L).equalTo("acked", false).findAll()
        // Two unread notifications for auction 7: 11 and 12.
        assertEquals(2, unread.size)

        NotificationsViewModel(AuctionBridgeRepositoryProvider.repo, 1001, 7, 5, false).ackAllNotifications()

        // The same results object now reports 0 without being queried again, while 13 in auction 8
        // is still unacknowledged.
        assertEquals(0, unread.size)
        assertEquals(listOf(13L), realm.where(GiviNotification::class.java).equalTo("acked", false).findAll().map { it.id })
    }

    @Test
    fun aNotificationIdAndASearchAreEachStoredOnce() {
        // storeNotification returns false for an id that is already stored and keeps the first
        // message.
        assertTrue(NotificationService.storeNotification(push(21, "Outbid on Vase", 7)))
        assertFalse(NotificationService.storeNotification(push(21, "Outbid again", 7)))
        val realm = Realm.getDefaultInstance()
        assertEquals(listOf("Outbid on Vase"), realm.where(GiviNotification::class.java).equalTo("id", 21L).findAll().map { it.message })

        val search = UnifiedSearchViewModel(SearchRepositoryProvider.repo)
        // A repeated search is moved to the newest id instead of being added again. After three
        // entries the history holds Harbor Gala as id 3 and Spring Run as id 2, with id 1 gone.
        listOf("Harbor Gala", "Spring Run", "Harbor Gala").forEach { search.applyHistory(SearchHistoryItem(search = it)) }
        val history = realm.where(SearchHistoryItem::class.java).sort("id", Sort.DESCENDING).findAll()
        assertEquals(listOf(3L to "Harbor Gala", 2L to "Spring Run"), history.map { it.id to it.search })
    }
}
