/*
 * Sealed result with two cases; Error is not a data class, so two Error instances compare by
 * reference, not by their APIError.
 */
package com.fentavel.givi.repository.requestResponse.authentication

import com.fentavel.androidcore.api.APIError

sealed class CreatePasswordResponse {
    object Success : CreatePasswordResponse() // Nothing in success response
    class Error(val error: APIError): CreatePasswordResponse()
}
