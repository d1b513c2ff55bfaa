/*
 * Checks an auction item's bid entry by rendering ActionArea around an ActionAreaState and reading
 * the state's pickerValue, actionsEnabled and minimumBid after taps. Items come from buildCoreItem
 * with a TransactionalDetails.Auction whose first argument acts as the current price, the second
 * as the increment and the third as the Buy Now price, as the traced values show. ComposeInput
 * renders the area and taps its buttons, and each tap recomposes before the next assertion.
 */
package com.fentavel.givi.auction

import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.auction_item.Bid
import com.fentavel.androidcore.model.auction_item.BidType
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.auction.auctionMain.actionSheet.ActionArea
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionAreaState
import com.fentavel.givi.auction.auctionMain.utility.buildCoreItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The bid entry of an item's action area: keypad, increments, recommended bids and a bidder's max bid. */
@RunWith(RobolectricTestRunner::class)
class BidEntryTest {

    /**
     * The viewing attendee; bids made with it count as this user's own.
     */
    private val me = AttendeeLink.default()

    private fun area(details: TransactionalDetails.Auction) = ActionAreaState(buildCoreItem(transactionalDetails = details), me)

    @Test
    fun keypadTypesABidBetweenTheNextBidAndBuyNow() {
        // With price 20 and no increment the picker opens at 21, inside the range up to Buy Now at
        // 100.
        val state = area(TransactionalDetails.Auction(20.0, null, 100.0, null, listOf(), null, 3, null, 0))
        val screen = ComposeInput.show { ActionArea(state) }
        assertEquals(21.0, state.pickerValue, 0.0)
        assertTrue(state.actionsEnabled)

        // Keypad digits append to the value: 21 followed by 5 gives 215, above Buy Now, so the
        // actions turn off.
        ComposeInput.tap(screen, "5")
        assertEquals(215.0, state.pickerValue, 0.0)
        assertFalse(state.actionsEnabled)
        assertTrue(ComposeNodes.texts(screen).contains("Bid cannot be higher than Buy Now price"))

        // Each Delete drops the last digit, 215 to 21 to 2, which is below the next bid of 21.
        ComposeInput.tap(screen, "Delete")
        ComposeInput.tap(screen, "Delete")
        assertEquals(2.0, state.pickerValue, 0.0)
        assertFalse(state.actionsEnabled)
        assertTrue(ComposeNodes.texts(screen).contains("Enter an amount higher than the current bid"))
        // One more Delete clears the 2, then 9 and 9 give 99, between 21 and 100, so the actions
        // turn on again.
        ComposeInput.tap(screen, "Delete")
        ComposeInput.tap(screen, "9")
        ComposeInput.tap(screen, "9")
        assertEquals(99.0, state.pickerValue, 0.0)
        assertTrue(state.actionsEnabled)
    }

    @Test
    fun incrementsAndRecommendedBidsStepFromTheNextBid() {
        // An increment of 5 moves the opening value from 21 to 25.
        val state = area(TransactionalDetails.Auction(20.0, 5.0, null, null, listOf(), null, 1, null, 0))
        val screen = ComposeInput.show { ActionArea(state) }
        assertEquals(25.0, state.pickerValue, 0.0)
        ComposeInput.tap(screen, "$35")
        assertEquals(35.0, state.pickerValue, 0.0)
        ComposeInput.tap(screen, "Increment by 5.0")
        assertEquals(40.0, state.pickerValue, 0.0)
        // Four decrements from 40 would reach 20, but the value stops at the next bid of 25.
        repeat(4) { ComposeInput.tap(screen, "Decrement by 5.0") }
        assertEquals(25.0, state.pickerValue, 0.0)
    }

    @Test
    fun aWinningBidderBidsAboveTheirOwnMaxBid() {
        // Only the MAX bid sets this user's floor and the cancelled 80 is ignored, so the winning
        // user must bid 60 plus 5.
        val max = Bid(7, me, 60.0, Date(), BidType.MAX, null)
        val cancelled = Bid(8, me, 80.0, Date(), BidType.CANCELLED, null)
        val winning = area(TransactionalDetails.Auction(25.0, 5.0, null, null, listOf(max, cancelled), me, 2, null, 0))
        assertEquals(65.0, winning.minimumBid, 0.0)
        val other = AttendeeLink.default(id = 2, bidderNumber = 2)
        // The same item seen by another attendee starts from the price instead: 25 plus 5 gives
        // 30.
        val outbid = ActionAreaState(winning.item, other)
        assertEquals(30.0, outbid.minimumBid, 0.0)
        outbid.updateMinimumBid(70.0)
        assertEquals(70.0, outbid.pickerValue, 0.0)
    }
}
