/*
 * Declares the suspend calls for finding a ticket's status, resending a ticket by SMS and
 * resolving an event id.
 */
package com.fentavel.givi.repository.interfaces

import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.requestResponse.auction.ResendTicketRequest
import com.fentavel.givi.repository.requestResponse.auction.TicketStatus
import com.fentavel.givi.repository.requestResponse.auction.TicketStatusRequest
import com.fentavel.givi.repository.requestResponse.auction.TicketStatusRequestDeepLink
import com.fentavel.givi.repository.requestResponse.authentication.EventIdRequest
import com.fentavel.givi.repository.requestResponse.authentication.EventIdResponse

interface AuctionFindTicketRepository {
    /**
     * There are two getAccountStatus overloads: one takes a plain TicketStatusRequest, the other a
     * deep-link variant. The compiler picks between them by the argument's static type.
     */
    suspend fun getAccountStatus(request: TicketStatusRequest): RESTResponse<out TicketStatus>
    suspend fun getAccountStatus(request: TicketStatusRequestDeepLink): RESTResponse<out TicketStatus>
    suspend fun sendTicketSms(request: ResendTicketRequest): RESTResponse<Boolean>
    suspend fun getEventId(request: EventIdRequest): RESTResponse<EventIdResponse>
}
