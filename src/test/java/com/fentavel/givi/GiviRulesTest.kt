/*
 * Checks app-level rules against JSON shaped by the local backend's own route code. It covers
 * login answers becoming a stored session with a 72-hour lifetime, models parsing backend records,
 * bid minimums, and the Realm schema migration. Each test restarts the backend and wipes account
 * data, preferences and stored Session rows, so no state carries over. The sent helper reaches
 * package-private route classes by reflection. It round-trips their result through Json.write into
 * a JSONObject, the form the app's readers take.
 */
package com.fentavel.givi

import backend.BackendServer
import backend.Json
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.givi.func.extension.checkSession
import com.fentavel.givi.func.migration.GiviMigration
import com.fentavel.givi.model.Auction
import com.fentavel.givi.model.Event
import com.fentavel.givi.model.GiviNotification
import com.fentavel.givi.model.Organization
import com.fentavel.givi.model.Recurring
import com.fentavel.givi.model.Session
import com.fentavel.givi.model.Transaction
import com.fentavel.givi.repository.adapter.authentication.LoginResponseJsonAdapter
import com.fentavel.givi.repository.requestResponse.authentication.LoginResponse
import com.fentavel.givi.repository.requestResponse.authentication.SigninType
import com.fentavel.givi.singleton.AuctionHelper
import com.fentavel.givi.singleton.DataRequestQueue
import io.realm.DynamicRealm
import io.realm.Realm
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class GiviRulesTest {

    /**
     * A getter, so every use reads the current singleton instance.
     */
    private val queue get() = DataRequestQueue.getInstance()

    @Before
    fun fresh() {
        // Stopping and then starting gives each test the backend's starting state again.
        BackendServer.stop(); BackendServer.start()
        queue.clearAccountData()
        queue.clearAllSharedPreferences()
        Realm.getDefaultInstance().use { r -> r.executeTransaction { it.where(Session::class.java).findAll().deleteAllFromRealm() } }
    }

    /** What the backend stand-in sends, from its own package-private shaping code. */
    private fun routes(kind: String) = Class.forName("backend.${kind}Routes")

    private fun sent(cls: Class<*>, name: String, vararg args: Any?): JSONObject {
        // Methods are matched only by name and argument count, so among overloads of the same
        // arity the first declared one wins. isAccessible lifts the package-private barrier, and
        // invoke passes null as receiver, so the method must be static.
        val m = cls.declaredMethods.first { it.name == name && it.parameterCount == args.size }.apply { isAccessible = true }
        return JSONObject(Json.write(m.invoke(null, *args)))
    }

    @Test
    fun loginAnswerBecomesTheSessionWhichHoldsFor72Hours() {
        // With nothing stored, account data is not valid to begin with.
        assertFalse(queue.validateAccountData())
        val account = sent(routes("Account"), "account", BackendServer.state().user(1001))
        val answer = JSONObject().put("success", true).put("token", "T-1").put("account", account)

        // readJson does more than parse. The checks below show it sets the APIHandler token, the
        // queue's token, and a Session that checkSession then finds.
        val result = LoginResponseJsonAdapter(SigninType.USERPASS).readJson(answer.toString())
        assertEquals("T-1", (result as LoginResponse.Success).token)
        assertEquals(1001L, result.account.id)
        assertEquals("T-1", APIHandler.getToken())
        assertEquals("T-1", queue.accountToken)
        assertEquals(1001L, checkSession()!!.id)
        assertTrue(queue.validateAccountData())

        // A lastLogin 73 hours back is past the limit, so checkSession returns null, validation
        // fails and lastLogin is removed. Expiry removes only that stamp: a fresh 71-hour-old
        // stamp makes the same account valid again until clearAccountData.
        queue.setSharedPreference("lastLogin", System.currentTimeMillis() - 73 * 3_600_000L)
        assertNull(checkSession())
        assertFalse(queue.validateAccountData())
        assertFalse(queue.sharedPreferences.contains("lastLogin"))
        queue.setSharedPreference("lastLogin", System.currentTimeMillis() - 71 * 3_600_000L)
        assertTrue(queue.validateAccountData())
        queue.clearAccountData()
        assertFalse(queue.validateAccountData())

        // A false success yields an Error result, while success with an empty token yields null
        // instead of a Success.
        val refused = JSONObject("""{"success":false,"errors":["Wrong password"]}""")
        assertTrue(LoginResponseJsonAdapter(SigninType.USERPASS).readJson(refused.toString()) is LoginResponse.Error)
        assertNull(LoginResponseJsonAdapter(SigninType.USERPASS).readJson("""{"success":true,"token":""}"""))
    }

    @Test
    fun modelsReadWhatTheBackendSends() {
        // Ids such as 1001 and 2001 refer to the backend's seeded records.
        val st = BackendServer.state()
        val user = st.user(1001)
        val org = Organization()
        assertTrue(org.readOrganization(sent(routes("Account"), "organization", st.organization(2001))))
        assertEquals("Riverside Food Bank", org.name)
        assertEquals("Feeding families along the river since 1985.", org.description)
        // An object carrying only an id is refused, so readOrganization needs more than the id to
        // return true.
        assertFalse(Organization().readOrganization(JSONObject("""{"id":1}""")))

        val event = Event()
        assertTrue(event.readEvent(sent(routes("Account"), "event", st, st.event(4001))))
        assertEquals("Harvest Gala & Auction", event.name)
        assertEquals("Riverside Food Bank", event.orgName)
        // Event dates come out relative to now: the start is in the future and the end comes after
        // it.
        assertTrue(event.startDate.after(Date()) && event.endDate.after(event.startDate))

        val recurring = Recurring()
        // The first entry of the account's recurring list is written back to text and parsed again
        // for the reader.
        assertTrue(recurring.readRecurring(JSONObject(Json.write(Json.arr(user["recurring"])[0]))))
        assertEquals(25.0, recurring.amount, 0.0)
        assertEquals("General Fund", recurring.nickname)
        assertEquals(1, recurring.restrictions.size)
        assertTrue(recurring.dateStart.before(Date()))

        val transaction = Transaction()
        assertTrue(transaction.readTransaction(JSONObject(Json.write(Json.arr(user["transactions"])[0]))))
        assertEquals(25.0, transaction.amount, 0.0)
        assertEquals(8001L, transaction.recurring)
        assertEquals(1, transaction.donations.size)
        // A transaction with only an id and a date is refused.
        assertFalse(Transaction().readTransaction(JSONObject("""{"id":1,"date":"2024-01-01"}""")))

        val auction = legacyAuction()
        assertEquals(4001L, auction.eventId)
        assertEquals(3, auction.categories.size())
        val cabin = auction.getAuctionItem(5101)
        assertEquals("Weekend Cabin Getaway", cabin.name)
        assertEquals(101L, cabin.number)
        assertEquals(1, cabin.categoryType)
        assertEquals(1, auction.getAuctionItem(5102).bidCount)
    }

    /**
     * Parses the first seeded auction as shaped by legacyAuction, with 6101 as its third argument.
     * The assertion inside makes every caller fail at once if parsing is refused.
     */
    private fun legacyAuction() = Auction().apply {
        val st = BackendServer.state()
        assertTrue(readAuction(sent(routes("Auction"), "legacyAuction", st, Json.obj(st.list("auctions")[0]), 6101L)))
    }

    @Test
    fun bidRulesFollowIncrementsMinimumsAndTheBuyNowCap() {
        val auction = legacyAuction()
        // minBidAllowed is checked only after the auction is set on AuctionHelper.
        AuctionHelper.getInstance().setAuction(auction)
        val unbid = auction.getAuctionItem(5101)      // cost 200, increment 25, max bid 650, no bids
        val bid = auction.getAuctionItem(5102)        // price 175 after one bid, increment 10
        // With no bids the minimum is the cost itself, 200. After one bid it is price plus
        // increment, 175 + 10 = 185, and attendee 102 gets the same.
        assertEquals(200.0, unbid.minBidAllowed, 0.0)
        assertEquals("Bid $200", unbid.swipeText)
        assertEquals(185.0, bid.minBidAllowed, 0.0)
        assertEquals(185.0, bid.getMinBidAllowedForAttendee(102), 0.0)

        // A max bid below price plus increment caps the minimum at 180 instead of 185. Once the
        // price reaches the cap, the item reads as sold.
        bid.maxBid = 180.0
        assertEquals(180.0, bid.minBidAllowed, 0.0)
        assertNull(bid.itemEndedMessage())
        bid.currentPrice = 180.0
        assertEquals("Item Sold", bid.itemEndedMessage())

        // With no increment and no cap the minimum steps up by 1: 180 + 1 = 181.
        bid.bidIncrement = 0.0
        bid.maxBid = 0.0
        assertEquals(181.0, bid.minBidAllowed, 0.0)
        // Item 5103 has swipe text that says Purchase instead of Bid.
        assertEquals("Purchase $25", auction.getAuctionItem(5103).swipeText)
    }

    @Test
    fun migrationFromVersion5AddsSentAndFromSse() {
        // A fixed timestamp, so the migrated sent value can be compared exactly.
        val stamp = Date(1_700_000_000_000)
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.createObject(GiviNotification::class.java).apply { id = -7; setTimestamp(stamp); isFromSse = true }
            }
            // A DynamicRealm is built by reflection over the same store as the open typed Realm,
            // so migrate's changes show through the typed object.
            val store = Realm::class.java.getDeclaredField("store").apply { isAccessible = true }.get(realm)
            val dynamic = DynamicRealm::class.java.declaredConstructors[0].apply { isAccessible = true }.newInstance(store) as DynamicRealm

            // Migrating from 6 to 7 leaves these fields as they were: sent stays null and
            // isFromSse stays true.
            GiviMigration().migrate(dynamic, 6, 7)
            val note = realm.where(GiviNotification::class.java).equalTo("id", -7L).findFirst()!!
            assertNull(note.`realmGet$sent`())
            assertTrue(note.isFromSse)

            // Migrating from 5 copies the timestamp into sent and resets isFromSse to false.
            GiviMigration().migrate(dynamic, 5, 7)
            assertEquals(stamp, note.`realmGet$sent`())
            assertFalse(note.isFromSse)
            // The row is deleted so that no leftover notification reaches later tests.
            realm.executeTransaction { it.where(GiviNotification::class.java).equalTo("id", -7L).findAll().deleteAllFromRealm() }
        }
    }
}
