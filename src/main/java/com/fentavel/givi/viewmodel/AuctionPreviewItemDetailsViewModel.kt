package com.fentavel.givi.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.SSEConnection
import com.fentavel.androidcore.api.SseRequest
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.repository.adapter.AuctionItemJsonAdapter
import com.fentavel.givi.repository.interfaces.AuctionPreviewRepository
import com.fentavel.givi.repository.requestResponse.auction.ItemDetailsRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AuctionPreviewItemDetailsViewModel(
    private val repository: AuctionPreviewRepository
): SseViewModel() {

    companion object {
        /**
         * The same tag is passed when opening and closing, so closeConnection closes only this
         * item stream.
         */
        private const val ITEM_TAG  = "item_details_sse"
    }

    private val itemFlow: MutableStateFlow<AuctionItem?> = MutableStateFlow(null)
    val item = itemFlow.asStateFlow()

    /**
     * Initiate a connection to receive details for a specified item.
     */
    fun openItemDetailsConnection(auction: Long, item: Long) {

        // Loading is cleared in onOpen or onError.
        startLoading()

        repository.openItemDetailsConnection(
            ItemDetailsRequest(
                auction,
                item,
                SseRequest(AuctionItemJsonAdapter(), itemListener(), ITEM_TAG)
            )
        )
    }

    /**
     * Listens for responses from [AuctionPreviewRepository.openItemDetailsConnection].
     */
    private fun itemListener(): SSEConnection.Listener<AuctionItem> {
        return object: SSEConnection.Listener<AuctionItem?> {

            /**
             * Called when a connection is opened.
             *
             * Stop loading and mark the SSE as connected.
             */
            override fun onOpen() {
                stopLoading()
                // Set only once the stream is actually open, not when the request is made.
                setSseConnected(true)
            }

            /**
             * Called when an on-going connection is closed.
             *
             * Mark the SSE as disconnected.
             */
            override fun onClosed() {
                setSseConnected(false)
            }

            /**
             * Called when a connection encounters an error.
             *
             * The connection state is left unchanged; the error is passed to [postError].
             *
             * @param error An error with the connection.
             */
            override fun onError(error: APIError) {
                // Errors stop loading but do not change the connected state.
                stopLoading()
                postError(error)
            }

            /**
             * Called when this ViewModel receives relevant data from an SSE.
             */
            override fun onData(data: AuctionItem?) {
                // Null payloads are ignored, so item keeps its last non-null value instead of
                // being cleared.
                data?.let { itemFlow.update { data } }
            }
        }
    }

    /**
     * Close any on-going connections.
     */
    override fun closeConnection() {
        repository.closeConnection(ITEM_TAG)
    }

    /**
     * Inner class for generating this ViewModel
     *
     * @param repository A class responsible for network calls for [AuctionPreviewItemDetailsViewModel]
     */
    internal class Factory(private val repository: AuctionPreviewRepository): ViewModelProvider.Factory {

        /**
         * The cast is guarded by the isAssignableFrom check below, so it only runs for this
         * ViewModel class or a supertype of it.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if(modelClass.isAssignableFrom(AuctionPreviewItemDetailsViewModel::class.java))
                return AuctionPreviewItemDetailsViewModel(repository) as T

            // Any other requested ViewModel class fails here rather than returning a wrongly typed
            // instance.
            throw IllegalArgumentException("ViewModel Not Found")
        }

    }
}
