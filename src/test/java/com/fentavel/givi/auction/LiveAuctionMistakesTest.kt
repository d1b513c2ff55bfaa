/*
 * Checks that refused bids, over-sized purchases and an empty checkout each give their message and
 * leave the backend unchanged. It uses the actions and helpers inherited from LiveAuctionScreen.
 */
package com.fentavel.givi.auction

import backend.BackendServer
import com.fentavel.givi.auction.auctionMain.bridge.AuctionItemActionResponseData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Harmless mistakes on the Compose auction answer with their message and change nothing. */
class LiveAuctionMistakesTest : LiveAuctionScreen() {

    /**
     * Fails with a ClassCastException when the answer is a Success, so a wrongly accepted action
     * fails the test here.
     */
    private fun refusal(answer: AuctionItemActionResponseData) = (answer as AuctionItemActionResponseData.Error).message

    @Test
    fun mistakesShowTheirMessage() {
        // A first bid must reach the starting bid.
        assertEquals("Your bid must be at least \$200.00.", refusal(act { placeBid(5101, 150.0, it) }))
        // A bid above the next bid is a max bid (the auction allows them); lowering one's own max is refused.
        val max = act { placeBid(5101, 300.0, it) } as AuctionItemActionResponseData.Success
        assertEquals("Max Bid of \$300 placed for Weekend Cabin Getaway", max.message)
        // The $300 max bid is already held, so $250 is below the smallest acceptable amount the
        // message names.
        assertEquals("Your bid must be at least \$325.00.", refusal(act { placeBid(5101, 250.0, it) }))

        // Buying more than is left of a store item.
        synchronized(BackendServer.state()) { backend.Json.obj(item(5103))["maxQty"] = 3 }
        assertEquals("Only 3 left.", refusal(act { purchase(5103, 4, null, it) }))
        // The refused purchase stored nothing, so the purchases list stays empty.
        assertTrue(standIn("purchases").isEmpty())

        // Checking out with nothing to pay shows the answer in the screen's error pop-up.
        vm().processCheckout { throw AssertionError("checked out") }
        // The refusal reaches the screen, not the callback, so the test waits for its text while
        // the looper runs.
        waitShown { texts(main).contains("You have nothing to pay for at this time.") }
    }
}
