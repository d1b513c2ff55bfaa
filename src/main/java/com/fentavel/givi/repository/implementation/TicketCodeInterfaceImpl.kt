/*
 * Submits a ticket claim code. The single method posts the code to auctions/claim through a v1
 * request and returns the APIHandler result, which is read by a TicketCodeJsonAdapter built around
 * the same code.
 */
package com.fentavel.givi.repository.implementation

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.androidcore.api.APITaskBuilder
import com.fentavel.androidcore.api.RESTRequest
import com.fentavel.androidcore.api.RequestType
import com.fentavel.androidcore.api.buildV1
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.adapter.TicketCodeJsonAdapter
import com.fentavel.givi.repository.interfaces.TicketCodeInterface
import com.fentavel.givi.repository.requestResponse.search.TicketCodeRequest
import com.fentavel.givi.repository.requestResponse.search.TicketCodeResponse

class TicketCodeInterfaceImpl : TicketCodeInterface {

    override suspend fun testTicketCode(request: TicketCodeRequest): RESTResponse<out TicketCodeResponse> {
        // The adapter is constructed with request.code itself, so a new adapter tied to this
        // request is built on every call.
        val jsonAdapter = TicketCodeJsonAdapter(request.code)
        val endpoint = TICKET_CODE

        val apiTask = APITaskBuilder(jsonAdapter)
                .setError(APIError("An error has occurred", "TCI001"))
                .build()

        // This endpoint uses POST and buildV1, unlike the v3 GET-style builders in the other
        // repositories. Besides claim_code, it always sends a fixed apiEndpoint value of 1.
        val restRequest = RESTRequest.Builder(endpoint)
                .setRequestType(RequestType.POST)
                .addParam("apiEndpoint", 1)
                .addParam("claim_code", request.code)
                .buildV1()

        return APIHandler.apiCall(
                apiTask,
                restRequest
        )
    }

    companion object {
        private const val TICKET_CODE = "auctions/claim"
    }
}
