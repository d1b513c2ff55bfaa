/*
 * Full-swipe callback for an activity item. It passes the swiped item, the shared state, the view
 * and the attendee to handleItemFullSwipe.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import android.view.View
import androidx.compose.runtime.State
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

internal class SwipeItemHandler(
    private val state: AuctionMainState,
    private val viewRef: View,
    private val attendeeState: State<Attendee?>,
) : (AuctionItem) -> Unit {

    override fun invoke(p1: AuctionItem) {
        handleItemFullSwipe(
            item = p1,
            state = state,
            attendee = attendeeState.value,
            viewRef = viewRef
        )
    }
}
