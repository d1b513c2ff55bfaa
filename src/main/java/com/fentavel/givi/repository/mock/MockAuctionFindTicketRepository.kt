/*
 * Stands in for the ticket-lookup repository with fixed answers that ignore the request. Each
 * lookup first suspends for 500 ms with delay, which pauses the coroutine without blocking its
 * thread, and then returns a RESTResponse.Success. The event id is always 1, and both
 * account-status overloads report the same HasAccount result, so a deep-link lookup and a regular
 * lookup cannot be told apart.
 */
package com.fentavel.givi.repository.mock

import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.interfaces.AuctionFindTicketRepository
import com.fentavel.givi.repository.requestResponse.auction.ResendTicketRequest
import com.fentavel.givi.repository.requestResponse.auction.TicketStatus
import com.fentavel.givi.repository.requestResponse.auction.TicketStatusRequest
import com.fentavel.givi.repository.requestResponse.auction.TicketStatusRequestDeepLink
import com.fentavel.givi.repository.requestResponse.authentication.EventIdRequest
import com.fentavel.givi.repository.requestResponse.authentication.EventIdResponse
import kotlinx.coroutines.delay

class MockAuctionFindTicketRepository : AuctionFindTicketRepository {
    override suspend fun getEventId(request: EventIdRequest): RESTResponse<EventIdResponse> {
        delay(500)
        // The EventIdRequest is never read, so every caller receives event id 1.
        return RESTResponse.Success(EventIdResponse(1))
    }

    override suspend fun getAccountStatus(request: TicketStatusRequest): RESTResponse<TicketStatus> {
        delay(500)
        // Always builds HasAccount with 1 and a default-constructed Contact(), whatever the
        // request holds.
        return RESTResponse.Success(TicketStatus.HasAccount(1, Contact()))
    }

    override suspend fun getAccountStatus(request: TicketStatusRequestDeepLink): RESTResponse<TicketStatus> {
        delay(500)
        // The deep-link overload returns a value identical to the other overload.
        return RESTResponse.Success(TicketStatus.HasAccount(1, Contact()))
    }

    override suspend fun sendTicketSms(request: ResendTicketRequest): RESTResponse<Boolean> {
        TODO("Not yet implemented")
    }
}
