/*
 * Exposes one auction item's details to the UI as a StateFlow and provides a factory that builds
 * this view model around its repository.
 */
package com.fentavel.givi.auction.itemDetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.auction.auctionMain.bridge.AuctionBridgeRepository
import com.fentavel.givi.auction.viewmodel.BaseAuctionViewModel

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class AuctionItemDetailsViewModel(
    repository: AuctionBridgeRepository,
) : BaseAuctionViewModel(repository) {

    /**
     * Turns the repository's LiveData into a StateFlow in viewModelScope that starts as null and
     * stops collecting 5000 ms after its last subscriber leaves; each call builds a new StateFlow.
     */
    fun getItemDetails(item: Long): StateFlow<AuctionItem?> =
        repository.getItemDetails(item)
            .asFlow()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    class Factory(private val repository: AuctionBridgeRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other requested class throws IllegalArgumentException; the unchecked cast below
            // matches the isAssignableFrom test.
            return if (modelClass.isAssignableFrom(AuctionItemDetailsViewModel::class.java)) {
                AuctionItemDetailsViewModel(repository) as T
            } else throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
