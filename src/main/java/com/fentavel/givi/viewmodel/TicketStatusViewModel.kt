/*
 * Runs ticket lookups and ticket resends through AuctionFindTicketRepository from a view model.
 * Each public call sets the loading state with startLoading, then launches its repository work on
 * the IO dispatcher in viewModelScope and later calls stopLoading. Results reach callers only
 * through the callbacks they pass in, which are handed to onSuccessfulAPIResponse together with
 * the response. Factory builds the view model around a given repository for ViewModelProvider.
 */
package com.fentavel.givi.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fentavel.givi.repository.interfaces.AuctionFindTicketRepository
import com.fentavel.givi.repository.requestResponse.auction.ResendTicketRequest
import com.fentavel.givi.repository.requestResponse.auction.TicketStatus
import com.fentavel.givi.repository.requestResponse.auction.TicketStatusRequest
import com.fentavel.givi.repository.requestResponse.auction.TicketStatusRequestDeepLink
import com.fentavel.givi.repository.requestResponse.authentication.EventIdRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TicketStatusViewModel(val repository: AuctionFindTicketRepository) : GiviViewModel() {
    /**
     * Looks up a ticket by email and auction id; unlike the other two calls, stopLoading runs
     * before the response is handled.
     */
    fun getTicketStatus(email: String, auction: Long, afterStatusReceived: (status: TicketStatus) -> Unit) {
        startLoading()
        val request = TicketStatusRequest(
            email = email,
            auction = auction
        )
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.getAccountStatus(request)
            stopLoading()
            onSuccessfulAPIResponse(
                response,
                action = { ticketStatus -> afterStatusReceived(ticketStatus) },
            )
        }
    }

    /**
     * Deep-link lookup made of two sequential requests: the event id resolved from the alias feeds
     * the status request and is also passed to the callback.
     */
    fun getTicketStatus(
        ticketHash: String,
        alias: String,
        afterStatusReceived: (ticketStatus: TicketStatus, eventId: Long) -> Unit
    ){
        startLoading()
        val request = EventIdRequest(alias)
        viewModelScope.launch(Dispatchers.IO) {
            // Resolve the event id from the alias first, then look up the ticket by its hash
            val response = repository.getEventId(request)
            onSuccessfulAPIResponse(response, action = {
                eventIdResponse ->
                val link = TicketStatusRequestDeepLink(ticketHash,auction = eventIdResponse.event)
                val statusResponse = repository.getAccountStatus(link)
                onSuccessfulAPIResponse(statusResponse, action = { ticketStatus ->
                    afterStatusReceived(ticketStatus,eventIdResponse.event)
                })
            })
            // Sits after the nested block so the loading state spans both requests rather than
            // only the first.
            stopLoading()
        }
    }

        /**
         * Asks the repository to resend the ticket by SMS; the callback receives no data from the
         * response.
         */
        fun sendTicketSms(
            auctionId: Long,
            attendeeId: Long,
            email: String,
            afterMessageSent: () -> Unit,
        ) {
            startLoading()
            // The attendee id is sent as the bidder id.
            val resendRequest = ResendTicketRequest(
                auctionId = auctionId,
                bidderId = attendeeId,
                email = email
            )
            viewModelScope.launch(Dispatchers.IO) {
                val response = repository.sendTicketSms(resendRequest)
                onSuccessfulAPIResponse(
                    response = response,
                    action = { afterMessageSent() }
                )
                stopLoading()
            }
        }

        class Factory(private val repository: AuctionFindTicketRepository) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // isAssignableFrom accepts TicketStatusViewModel or any supertype of it, such as
                // ViewModel; every other requested class throws.
                return if (modelClass.isAssignableFrom(TicketStatusViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    TicketStatusViewModel(repository) as T
                } else throw IllegalArgumentException("ViewModel Not Found")
            }
        }
    }
