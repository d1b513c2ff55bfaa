/*
 * Adds account lookups on top of OtpCodeRepository, so any implementation must also supply
 * generateCode, resendCode and validateCode.
 */
package com.fentavel.givi.repository.interfaces

import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.requestResponse.auction.TicketStatus
import com.fentavel.givi.repository.requestResponse.auction.TicketStatusRequest
import com.fentavel.givi.repository.requestResponse.auction.otp.FindAccount
import com.fentavel.givi.repository.requestResponse.auction.otp.FindAccountResponse

interface AuctionOtpCodeRepository: OtpCodeRepository {
    suspend fun findAccount(request: FindAccount): RESTResponse<FindAccountResponse>
    /**
     * Takes the same TicketStatusRequest and returns the same TicketStatus as
     * AuctionFindTicketRepository.getAccountStatus.
     */
    suspend fun findAccountForEvent(request: TicketStatusRequest): RESTResponse<out TicketStatus>
}
