/*
 * Drives the legacy View-based auction screens and checks the results in the backend state. Both
 * classes extend LiveAuctionScreen and use its act, waitShown and item helpers. One test buys an
 * item, opens checkout from the legacy menu, pays, and waits for the receipt and its QR dialog.
 * The other slides an item's bid button and waits for the backend to record the bid.
 */
package com.fentavel.givi.auction

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.State
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.R
import com.fentavel.givi.auction.auctionMain.bridge.AuctionItemActionResponseData
import com.fentavel.givi.auction.checkout.AuctionCheckoutActivity
import com.fentavel.givi.view_widget.SwipeButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.fentavel.givi.auction.AuctionMainActivity as LegacyMain

/** The legacy (View-based) auction screen, started after entering the auction so that AuctionHelper holds it. */
private fun legacyMain() = Robolectric.buildActivity(LegacyMain::class.java,
    Intent(RuntimeEnvironment.getApplication(), LegacyMain::class.java)).setup().get()

/** H10: the legacy auction screens' checkout (AuctionCheckoutActivity through openCheckout). */
class LegacyCheckoutTest : LiveAuctionScreen() {

    @Test
    fun legacyMenuCheckoutListsAndPaysThePurchase() {
        // The purchase must succeed first so that checkout has a line to list.
        assertTrue(act { purchase(5103, 2, null, it) } is AuctionItemActionResponseData.Success)
        val legacy = legacyMain()
        legacy.findViewById<View>(R.id.navigation_menu).performClick()
        waitShown { legacy.findViewById<ListView>(R.id.auction_home_menu_list) != null }
        // performItemClick calls the list's item listener for position 1 directly, without needing
        // a laid-out row.
        legacy.findViewById<ListView>(R.id.auction_home_menu_list).performItemClick(null, 1, 1) // "Checkout"
        var next: Intent? = null
        waitShown { next = shadowOf(legacy).nextStartedActivity; next != null }
        assertEquals(AuctionCheckoutActivity::class.java.name, next!!.component!!.className)

        // Robolectric only records the started intent, so the checkout is built from it.
        val checkout = Robolectric.buildActivity(AuctionCheckoutActivity::class.java, next).setup().get()
        val shown = ComposeNodes.texts(checkout)
        // On failure the message lists every text on the screen.
        assertTrue(shown.toString(), "Gala Wine Pull" in shown && "\$50.00" in shown && shown.any { it.startsWith("x2") })
        val title = checkout.findViewById<TextView>(R.id.toolbar_text)
        assertEquals("Checkout", title.text)
        checkout.findViewById<View>(R.id.process_payment).performClick()
        // Paying turns the toolbar title from Checkout to Receipt, and the backend's single
        // purchase then has status 1.
        waitShown { title.text == "Receipt" }
        assertEquals(1L, State.num(standIn("purchases").single()["status"]))
        // The receipt offers the checkout QR code.
        checkout.findViewById<View>(R.id.qr_button_primary).performClick()
        // The QR code shows as a DialogFragment tagged QR_CODE; the wait ends once its dialog is
        // showing.
        waitShown { (checkout.supportFragmentManager.findFragmentByTag("QR_CODE") as? DialogFragment)?.dialog?.isShowing == true }
    }
}

/** The legacy item list's slide-to-bid button, slid to its end, bids on its item. */
// A phone-size screen: on Robolectric's default 320x470dp the list's header views fill the page and leave the list 0 px tall.
@Config(qualifiers = "w411dp-h891dp")
class LegacySwipeButtonTest : LiveAuctionScreen() {
    @Test
    fun slidingAnItemsButtonToItsEndBids() {
        val legacy = legacyMain()
        val list = legacy.findViewById<RecyclerView>(R.id.auction_item_list)
        // Only rows the RecyclerView has laid out are its children, so item 5101's button may be
        // absent until the list binds.
        fun button() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<SwipeButton>(R.id.bid_swipe_button) }
            .firstOrNull { it.item?.id == 5101L }
        waitShown { button() != null }
        val swipe = button()!!
        val knob = swipe.findViewById<View>(R.id.slide_button)
        // All three events share one down time, as one gesture does.
        val t = SystemClock.uptimeMillis()
        // The knob is pressed 10 px in, then moved and released a full button width further, past
        // the end of its track.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 10f + swipe.width, MotionEvent.ACTION_UP to 10f + swipe.width)) {
            knob.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10f, 0))
        }
        // The bid is done once the backend's item 5101 lists 6101 as its winning bidder at a
        // current price of 200.
        waitShown { State.num(item(5101)["winningBidderId"]) == 6101L }
        assertEquals(200.0, State.dbl(item(5101)["currentPrice"]), 0.001)
    }
}
