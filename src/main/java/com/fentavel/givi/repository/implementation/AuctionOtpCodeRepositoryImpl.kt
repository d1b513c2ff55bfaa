/*
 * Adds two auction lookups to what is inherited from OtpCodeRepositoryImpl: finding an account by
 * email, and checking an attendee's ticketed status for one auction. Each builds a buildV3
 * request, runs it through APIHandler.apiCall and parses the reply with its own adapter. Each also
 * supplies its own APIError code, ACR001 or ACR002.
 */
package com.fentavel.givi.repository.implementation

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.androidcore.api.APITaskBuilder
import com.fentavel.androidcore.api.RESTRequest
import com.fentavel.androidcore.api.RequestType
import com.fentavel.androidcore.api.buildV3
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.adapter.AccountStatusJsonAdapter
import com.fentavel.givi.repository.adapter.otp.AuctionFindAccountJsonAdapter
import com.fentavel.givi.repository.interfaces.AuctionOtpCodeRepository
import com.fentavel.givi.repository.requestResponse.auction.TicketStatus
import com.fentavel.givi.repository.requestResponse.auction.TicketStatusRequest
import com.fentavel.givi.repository.requestResponse.auction.otp.FindAccount
import com.fentavel.givi.repository.requestResponse.auction.otp.FindAccountResponse

/**
 * Repository class for account authentication via the One Time Password procedure.
 */
internal class AuctionOtpCodeRepositoryImpl : OtpCodeRepositoryImpl(), AuctionOtpCodeRepository {

    override suspend fun findAccount(request: FindAccount): RESTResponse<FindAccountResponse> {
        return APIHandler.apiCall(
            task = APITaskBuilder(AuctionFindAccountJsonAdapter())
                .setError(APIError("An error has occurred", "ACR001"))
                .build(),
            request = RESTRequest.Builder(FIND_ACCOUNT)
                .setRequestType(RequestType.GET)
                .addParam("email", request.email)
                .buildV3()
        )
    }

    override suspend fun findAccountForEvent(request: TicketStatusRequest): RESTResponse<TicketStatus> {
        return APIHandler.apiCall(
            task = APITaskBuilder(AccountStatusJsonAdapter())
                .setError(APIError("An error has occurred", "ACR002"))
                .build(),
            request = RESTRequest.Builder(TICKET_STATUS.format(request.auction))
                .addParam("email", request.email)
                .buildV3()
        )
    }

    companion object {
        private const val FIND_ACCOUNT = "auctions/find"
        /**
         * The same template is declared separately in AuctionFindTicketRepositoryImpl, so a path
         * change has to be made in both companions. Auction 5 gives "auctions/5/ticketed".
         */
        private const val TICKET_STATUS = "auctions/%d/ticketed"
    }
}
