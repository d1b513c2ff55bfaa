/*
 * Declares the single suspend call for deleting an account, taking a DeleteAccountRequest and
 * returning the reply wrapped in RESTResponse.
 */
package com.fentavel.givi.repository.interfaces

import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.requestResponse.authentication.DeleteAccountRequest
import com.fentavel.givi.repository.requestResponse.authentication.DeleteAccountResponse

interface AccountDeletionRepository {
    suspend fun deleteAccount(request: DeleteAccountRequest): RESTResponse<DeleteAccountResponse>
}
