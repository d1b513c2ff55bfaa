/*
 * Declares the suspend calls for logging in, creating and resetting a password, and loading
 * account details; each returns a RESTResponse.
 */
package com.fentavel.givi.repository.interfaces

import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.requestResponse.authentication.AccountDataRequest
import com.fentavel.givi.repository.requestResponse.authentication.AccountDataResponse
import com.fentavel.givi.repository.requestResponse.authentication.CreatePasswordRequest
import com.fentavel.givi.repository.requestResponse.authentication.CreatePasswordResponse
import com.fentavel.givi.repository.requestResponse.authentication.LoginRequest
import com.fentavel.givi.repository.requestResponse.authentication.LoginResponse
import com.fentavel.givi.repository.requestResponse.authentication.ResetPasswordRequest

interface AccountRepository {
    /**
     * The out projection lets an implementation return a RESTResponse of any LoginResponse
     * subtype; createPassword and loadAccountDetails use the same form.
     */
    suspend fun login(request: LoginRequest): RESTResponse<out LoginResponse>
    suspend fun createPassword(request: CreatePasswordRequest): RESTResponse<out CreatePasswordResponse>
    /**
     * A password reset yields only a Boolean payload rather than a response object.
     */
    suspend fun resetPassword(request: ResetPasswordRequest): RESTResponse<Boolean>
    suspend fun loadAccountDetails(request: AccountDataRequest): RESTResponse<out AccountDataResponse>
}
