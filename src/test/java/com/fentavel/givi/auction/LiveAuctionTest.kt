package com.fentavel.givi.auction

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import backend.BackendServer
import backend.Json
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.R
import com.fentavel.givi.activity.LoginActivity
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.auction.auctionMain.navigation.AuctionMainActivity
import com.fentavel.givi.waitUntil
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import backend.State
import com.fentavel.givi.auction.auctionMain.bridge.AuctionBridgeRepositoryProvider
import com.fentavel.givi.auction.auctionMain.navigation.AuctionViewModel
import com.fentavel.givi.auction.auctionMain.bridge.AuctionItemActionResponseData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowLooper
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Enters auction 4001 as Jane (log in, check in, start the auction) as the app does it. */
fun enterAuction(): AuctionMainActivity {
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
    waitUntil { next = shadowOf(login).nextStartedActivity; next?.component?.className == DashboardActivity::class.java.name }
    val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
    dashboard.eventCheckin(4001, true, 6001)
    val app = shadowOf(RuntimeEnvironment.getApplication())
    waitUntil(15000) {
        next = shadowOf(dashboard).nextStartedActivity ?: app.nextStartedActivity
        next?.component?.className == AuctionMainActivity::class.java.name
    }
    return Robolectric.buildActivity(AuctionMainActivity::class.java, next).setup().get()
}

/** The auction screen's own view model (the one its content composes with). */
fun auctionViewModel(main: AuctionMainActivity): AuctionViewModel =
    ViewModelProvider(main, AuctionViewModel.Factory(AuctionBridgeRepositoryProvider.repo))[AuctionViewModel::class.java]

fun texts(main: Activity) = ComposeNodes.texts(main).joinToString("|")

/** The item as the stand-in holds it. */
fun standInItem(id: Long): Map<String, Any?> = synchronized(BackendServer.state()) {
    Json.arr(Json.obj(BackendServer.state().list("auctions")[0])["items"]).map { Json.obj(it) }.first { State.num(it["id"]) == id }
}

fun standInList(name: String): List<Map<String, Any?>> = synchronized(BackendServer.state()) {
    Json.arr(Json.obj(BackendServer.state().list("auctions")[0])[name]).map { Json.obj(it) }
}

@RunWith(RobolectricTestRunner::class)
class LiveAuctionTest {
    private lateinit var main: AuctionMainActivity

    @Before
    fun enter() {
        main = enterAuction()
        waitUntil { texts(main).contains("Weekend Cabin Getaway") }
    }

    private fun typeSearch(text: String) {
        fun root(v: android.view.View): RootForTest? = when (v) {
            is RootForTest -> v
            is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
            else -> null
        }
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        all(root(main.window.decorView)!!.semanticsOwner.rootSemanticsNode).first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun liveListShowsTheAuctionsItemsAndSearchNarrowsIt() {
        val shown = texts(main)
        for (title in listOf("Weekend Cabin Getaway", "Chef's Table Dinner")) assertTrue(shown, shown.contains(title))
        typeSearch("Cabin")
        waitUntil { !texts(main).contains("Chef's Table Dinner") }
        assertTrue(texts(main).contains("Weekend Cabin Getaway"))
    }

    @Test
    fun bidAboveTheNextBidIsAcceptedAndTheNewPriceComesBackOverTheStream() {
        val vm = auctionViewModel(main)
        var answered = false
        vm.placeBid(5101, 225.0) { answered = true }
        waitUntil { answered && texts(main).contains("225") }
        assertEquals(225.0, State.dbl(standInItem(5101)["currentPrice"]), 0.001)
        assertEquals(6101L, State.num(standInItem(5101)["winningBidderId"]))
    }

    @Test
    fun bidBelowTheNextBidShowsTheRefusalAndChangesNothing() {
        val vm = auctionViewModel(main)
        // Chef's Table stands at $175 with a $10 increment: $180 is too low.
        var answer: Any? = null
        vm.placeBid(5102, 180.0) { answer = it }
        waitUntil { answer != null || vm.errors.value.isNotEmpty() }
        val message = (answer as? AuctionItemActionResponseData.Error)?.message ?: vm.errors.value.first().error.errorMessage
        assertTrue(message, message.contains("Your bid must be at least \$185.00"))
        assertEquals(175.0, State.dbl(standInItem(5102)["currentPrice"]), 0.001)
    }

    @Test
    fun storeItemBoughtIsInTheCartAndCheckoutPaysIt() {
        val vm = auctionViewModel(main)
        var bought = false
        vm.purchase(5103, 2, null) { bought = true }
        waitUntil { bought && standInList("purchases").isNotEmpty() }
        var purchases = -1
        vm.getCheckoutDetails { purchases = it.pendingPurchases.size }
        waitUntil { purchases >= 0 }
        assertTrue(purchases > 0)
        var paid = false
        vm.processCheckout { paid = true }
        waitUntil { paid }
        assertEquals(1L, State.num(standInList("purchases")[0]["status"]))
    }
}
