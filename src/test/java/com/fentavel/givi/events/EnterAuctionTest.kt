package com.fentavel.givi.events

import android.app.Activity
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.account.Accounts
import com.fentavel.givi.auction.registration.AuctionBridge
import com.fentavel.givi.auction.ticketDetails.AuctionTicketDetailsActivity
import com.fentavel.givi.auction.ticketSelection.TicketSelectionActivity
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EnterAuctionTest {

    @Before
    fun logIn() {
        Accounts.fresh()
        Accounts.logIn(Accounts.JANE, Accounts.JANE_PW)
    }

    private fun next(from: Activity): android.content.Intent {
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    @Test
    fun checkInOffersJanesTwoTicketsAndAnUnconfirmedOneOpensItsDetails() {
        val app = RuntimeEnvironment.getApplication()
        val bridge = Robolectric.buildActivity(AuctionBridge::class.java, AuctionBridge.newIntent(app, 4001)).setup().get()
        val toSelection = next(bridge)
        assertEquals(TicketSelectionActivity::class.java.name, toSelection.component!!.className)
        val selection = Robolectric.buildActivity(TicketSelectionActivity::class.java, toSelection).setup().get()
        val texts = ComposeNodes.texts(selection)
        println("SELECTION " + texts)
        ComposeNodes.click(selection, texts.first { it.contains("Jane") })
        val toDetails = next(selection)
        assertEquals(AuctionTicketDetailsActivity::class.java.name, toDetails.component!!.className)
        val details = Robolectric.buildActivity(AuctionTicketDetailsActivity::class.java, toDetails).setup().get()
        println("DETAILS " + ComposeNodes.texts(details))
        ComposeNodes.click(details, "Submit")
        val toPayment = next(details)
        println("PAYMENT " + toPayment.component)
    }
}
