/*
 * Splits a list of auction items into pending and paid lists that the UI can observe. Callers push
 * the whole list through updateItems, and both derived flows refilter it on each change. Each flow
 * is shared in viewModelScope, starts empty and stays active five seconds after its last
 * subscriber leaves.
 */
package com.fentavel.givi.auction.auctionMain.cart

import androidx.lifecycle.viewModelScope
import com.fentavel.androidcore.func.extensions.containsCondition
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.givi.viewmodel.GiviViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class AuctionCartViewModel : GiviViewModel() {
    /**
     * Source for both derived lists; it holds the last list passed to updateItems and is empty
     * until then.
     */
    private val rawItems = MutableStateFlow<List<AuctionItem>>(emptyList())

    /**
     * Purchase and fund-a-need items are tested with containsCondition for an entry whose
     * transaction id is null. Auction items need a purchase that exists and has no transaction id,
     * and other detail types are never pending.
     */
    val pendingItems: StateFlow<List<AuctionItem>> = rawItems.map { items ->
        items.filter {
            when (val det = it.transactionalDetails) {
                is TransactionalDetails.Purchase -> det.purchases.containsCondition { it.transactionId == null }
                is TransactionalDetails.FundANeed -> det.donations.containsCondition { it.transactionId == null }
                is TransactionalDetails.Auction -> det.purchase != null && det.purchase!!.transactionId == null
                else -> false
            }
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        emptyList()
    )

    /**
     * An auction item with no purchase is not paid, because the safe call yields null and fails
     * the not-null test.
     */
    val paidItems: StateFlow<List<AuctionItem>> = rawItems.map { items ->
        items.filter {
            when (val det = it.transactionalDetails) {
                is TransactionalDetails.Purchase -> det.purchases.containsCondition { it.transactionId != null }
                is TransactionalDetails.FundANeed -> det.donations.containsCondition { it.transactionId != null }
                is TransactionalDetails.Auction -> det.purchase?.transactionId != null
                else -> false
            }
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        emptyList()
    )

    /**
     * Replaces the whole list rather than merging, so items left out of the argument drop from
     * both derived lists.
     */
    fun updateItems(items: List<AuctionItem>) {
        rawItems.update {
            items
        }
    }
}
