/*
 * A login ends either in success, holding a token and its Account, or in an error wrapping the
 * APIError.
 */
package com.fentavel.givi.repository.requestResponse.authentication

import com.fentavel.androidcore.api.APIError
import com.fentavel.givi.model.Account

sealed class LoginResponse {

    data class Success(
        val token: String,
        val account: Account
    ) : LoginResponse()

    data class Error(
        val error: APIError
    ) : LoginResponse()
}
