/*
 * Declares the one suspend call that submits a ticket code, which TicketCodeInterfaceImpl
 * implements as a POST to auctions/claim.
 */
package com.fentavel.givi.repository.interfaces

import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.requestResponse.search.TicketCodeRequest
import com.fentavel.givi.repository.requestResponse.search.TicketCodeResponse

interface TicketCodeInterface {
    suspend fun testTicketCode(request: TicketCodeRequest): RESTResponse<out TicketCodeResponse>
}
