/*
 * Sends a DELETE for one account through APIHandler and parses the reply with
 * AccountDeletionJsonAdapter. It returns the RESTResponse from that suspend call, with APIError
 * code ADR001 as the task's configured error.
 */
package com.fentavel.givi.repository.implementation

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.androidcore.api.APITaskBuilder
import com.fentavel.androidcore.api.RESTRequest
import com.fentavel.androidcore.api.RequestType
import com.fentavel.androidcore.api.buildV2
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.adapter.AccountDeletionJsonAdapter
import com.fentavel.givi.repository.interfaces.AccountDeletionRepository
import com.fentavel.givi.repository.requestResponse.authentication.DeleteAccountRequest
import com.fentavel.givi.repository.requestResponse.authentication.DeleteAccountResponse

internal class AccountDeletionRepositoryImpl : AccountDeletionRepository {

    override suspend fun deleteAccount(request: DeleteAccountRequest): RESTResponse<DeleteAccountResponse> =
        APIHandler.apiCall(
            task = APITaskBuilder(AccountDeletionJsonAdapter())
                .setError(APIError("An error has occurred", "ADR001"))
                .setAttemptParseErrorAsSuccess(true)
                .build(),
            request = RESTRequest.Builder(DELETE_ACCOUNT.format(request.account))
                .setRequestType(RequestType.DELETE)
                .buildV2()
        )

    companion object {
        // %d needs an integral account: account 42 gives "accounts/42". A non-integer value makes
        // format throw IllegalFormatConversionException before any request is made.
        private const val DELETE_ACCOUNT = "accounts/%d"
    }
}
