/*
 * Looks up event ids and ticket status and resends tickets by SMS for auctions. Each method issues
 * one suspend APIHandler.apiCall with a buildV3 request. Both getAccountStatus overloads hit the
 * same ticketed path for an auction and parse through AccountStatusJsonAdapter. They differ only
 * in identifying the attendee by email or by ticket hash, and in their error code. sendTicketSms
 * needs both auction and bidder ids in its path and gives a Boolean from OkJsonAdapter.
 */
package com.fentavel.givi.repository.implementation

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.androidcore.api.APITaskBuilder
import com.fentavel.androidcore.api.RESTRequest
import com.fentavel.androidcore.api.buildRequest
import com.fentavel.androidcore.api.buildV3
import com.fentavel.androidcore.api.jsonadapter.OkJsonAdapter
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.adapter.AccountStatusJsonAdapter
import com.fentavel.givi.repository.adapter.authentication.EventIdJsonAdapter
import com.fentavel.givi.repository.interfaces.AuctionFindTicketRepository
import com.fentavel.givi.repository.requestResponse.auction.ResendTicketRequest
import com.fentavel.givi.repository.requestResponse.auction.TicketStatus
import com.fentavel.givi.repository.requestResponse.auction.TicketStatusRequest
import com.fentavel.givi.repository.requestResponse.auction.TicketStatusRequestDeepLink
import com.fentavel.givi.repository.requestResponse.authentication.EventIdRequest
import com.fentavel.givi.repository.requestResponse.authentication.EventIdResponse

internal class AuctionFindTicketRepositoryImpl : AuctionFindTicketRepository {

    override suspend fun getEventId(request: EventIdRequest): RESTResponse<EventIdResponse> {
        return APIHandler.apiCall(
            task = APITaskBuilder(EventIdJsonAdapter())
                .setError(APIError("An error has occurred", "AFT003"))
                .build(),
            request = buildRequest(EVENT_ID.format(request.alias))
                .buildV3()
        )
    }

    override suspend fun getAccountStatus(request: TicketStatusRequest): RESTResponse<TicketStatus> {
        // Auction 12 gives "auctions/12/ticketed". %d needs an integral value.
        val url = TICKET_STATUS.format(request.auction)
        return APIHandler.apiCall(
            task = APITaskBuilder(AccountStatusJsonAdapter())
                .setError(APIError("An error has occurred", "AFT001"))
                .build(),
            request = RESTRequest.Builder(url)
                .addParam("email", request.email)
                .buildV3()
        )
    }

    override suspend fun getAccountStatus(request: TicketStatusRequestDeepLink): RESTResponse<TicketStatus> {
        val url = TICKET_STATUS.format(request.auction)
        return APIHandler.apiCall(
            task = APITaskBuilder(AccountStatusJsonAdapter())
                .setError(APIError("An error has occurred", "AFT002"))
                .build(),
            request = RESTRequest.Builder(url)
                .addParam("ticketHash", request.ticketHash)
                .buildV3()
        )
    }

    override suspend fun sendTicketSms(request: ResendTicketRequest): RESTResponse<Boolean> {
        // auctionId 12 and bidderId 34 give "auctions/12/attendees/34/sms". The argument order
        // must follow the template, auction first.
        val url = SEND_SMS.format(request.auctionId, request.bidderId)
        return APIHandler.apiCall(
            task = APITaskBuilder(OkJsonAdapter())
                .setError(APIError("An error has occurred", "AFT003"))
                .build(),
            request = RESTRequest.Builder(url)
                .addParam("email", request.email)
                .buildV3()
        )
    }

    companion object {
        private const val EVENT_ID = "events/%s/id"
        private const val TICKET_STATUS = "auctions/%d/ticketed"
        private const val SEND_SMS = "auctions/%d/attendees/%d/sms"
    }
}
