package com.fentavel.givi.auction.auctionMain.myActivity

import androidx.lifecycle.viewModelScope

import com.fentavel.androidcore.func.extensions.containsCondition
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.BidType
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.givi.viewmodel.GiviViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * ViewModel backing the Item Activity screen. Holds the auction items list and current
 * activity tab selection (Following / Bidding).
 */
class ItemActivityViewModel : GiviViewModel() {

    /**
     * The attendee is combined with the items and the tab, so changing any of them recomputes
     * the list.
     */
    private val rawItems = MutableStateFlow<List<AuctionItem>>(emptyList())
    private val attendee = MutableStateFlow<Attendee?>(null)
    private val activityTabFlow = MutableStateFlow(0)

    /** Active tab index. */
    val activityTab: StateFlow<Int> = activityTabFlow.asStateFlow()

    /** Items filtered by the active activity tab. Tab 0 → items the user follows
     * (isFollowing); any other tab → items with a non-cancelled bid from the user, sorted
     * with action-enabled items first, then by end date. Empty while no attendee is known. */
    val items: StateFlow<List<AuctionItem>> =
        combine(rawItems, activityTabFlow, attendee) { all, tab, currentAttendee ->
            val attendeeId = currentAttendee?.id ?: 0L
            // A null attendee and an id of 0 both yield an empty list, whatever the tab.
            if (attendeeId == 0L) return@combine emptyList()
            val filtered = all.filter {
                when (tab) {
                    0 -> it.isFollowing
                    else -> {
                        val td = it.transactionalDetails
                        // Only auction items can match, and one non-cancelled bid by this attendee
                        // is enough.
                        td is TransactionalDetails.Auction && td.bidHistory.containsCondition { bid ->
                            bid.attendeeLink.id == attendeeId && bid.type != BidType.CANCELLED
                        }
                    }
                }
            }
            if (tab != 0) {
                // Descending on a Boolean puts action-enabled items first; ties keep the earliest
                // end date first.
                filtered.sortedWith(
                    compareByDescending<AuctionItem> { it.areActionsEnabled }
                        .thenBy { it.category.dates.end }
                )
            } else {
                // The following tab keeps the incoming order.
                filtered
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun selectActivityTab(tab: Int) {
        activityTabFlow.update { tab }
    }

    fun updateItems(items: List<AuctionItem>) {
        rawItems.update { items }
    }

    fun updateAttendee(attendee: Attendee?) {
        this.attendee.update { attendee }
    }
}
