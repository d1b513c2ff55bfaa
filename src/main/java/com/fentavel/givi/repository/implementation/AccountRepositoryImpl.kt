/*
 * Wraps four account endpoints. Each is one suspend APIHandler.apiCall that pairs a response JSON
 * adapter and an APIError with a RESTRequest built from the request object. Login and password
 * reset post to the same path and differ only in their parameters. Password creation puts the
 * account id and reset key in its path, and account details come back from one request with seven
 * flags. The methods share no state, so they can be called in any order.
 */
package com.fentavel.givi.repository.implementation

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.androidcore.api.APITaskBuilder
import com.fentavel.androidcore.api.RESTRequest
import com.fentavel.androidcore.api.RequestType
import com.fentavel.androidcore.api.jsonadapter.SuccessJsonAdapter
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.adapter.authentication.AccountDataResponseJsonAdapter
import com.fentavel.givi.repository.adapter.authentication.CreatePasswordResponseJsonAdapter
import com.fentavel.givi.repository.adapter.authentication.LoginResponseJsonAdapter
import com.fentavel.givi.repository.interfaces.AccountRepository
import com.fentavel.givi.repository.requestResponse.authentication.AccountDataRequest
import com.fentavel.givi.repository.requestResponse.authentication.AccountDataResponse
import com.fentavel.givi.repository.requestResponse.authentication.CreatePasswordRequest
import com.fentavel.givi.repository.requestResponse.authentication.CreatePasswordResponse
import com.fentavel.givi.repository.requestResponse.authentication.LoginRequest
import com.fentavel.givi.repository.requestResponse.authentication.LoginResponse
import com.fentavel.givi.repository.requestResponse.authentication.ResetPasswordRequest

/**
 * ---------- AUTHENTICATION ----------
 * Repository class for account authentication. Manages network operations for login, getting account details.
 *
 */
internal class AccountRepositoryImpl : AccountRepository {

    override suspend fun login(request: LoginRequest): RESTResponse<LoginResponse> {
        return APIHandler.apiCall(
            task = APITaskBuilder(LoginResponseJsonAdapter(request.signinType))
                .setError(APIError("An error has occurred", "AR001"))
                .build(),
            request = RESTRequest.Builder(LOGIN_URL)
                .setRequestType(RequestType.POST)
                .addParams(request.toParameters())
                .addParam("apiEndpoint", 1)
                .build()
        )
    }

    override suspend fun loadAccountDetails(request: AccountDataRequest): RESTResponse<AccountDataResponse> {
        // Account 7 gives "account/7/activity". %d needs an integral account value.
        val url = ACCOUNT_DATA.format(request.account)
        return APIHandler.apiCall(
            task = APITaskBuilder(AccountDataResponseJsonAdapter())
                .setError(APIError("An error has occurred", "AR002"))
                .build(),
            request = RESTRequest.Builder(url)
                .addParam("getAccountData", 1)
                .addParam("getTransactions", 1)
                .addParam("getRecurring", 1)
                .addParam("getFavoritedOrgs", 1)
                .addParam("getPaymentMethods", 1)
                .addParam("getProfile", 1)
                .addParam("getUpcomingEvents", 1)
                .build()
        )
    }

    override suspend fun createPassword(request: CreatePasswordRequest): RESTResponse<CreatePasswordResponse> {
        return APIHandler.apiCall(
            task = APITaskBuilder(CreatePasswordResponseJsonAdapter())
                .setError(APIError("An error has occurred", "AR003"))
                .build(),
            request = RESTRequest.Builder(CREATE_PASSWORD.format(request.accountId, request.resetKey))
                .setRequestType(RequestType.POST)
                .addParam("password", request.password)
                .addParam("confirm_password", request.password)
                .build()
        )
    }

    override suspend fun resetPassword(request: ResetPasswordRequest): RESTResponse<Boolean> {
        return APIHandler.apiCall(
            task = APITaskBuilder(SuccessJsonAdapter())
                .setError(APIError("An error has occurred", "AR004"))
                .build(),
            request = RESTRequest.Builder(RESET_PASSWORD)
                .setRequestType(RequestType.POST)
                .addParam("password_reset", 1)
                .addParam("username", request.email)
                .build()
        )
    }

    companion object {
        private const val LOGIN_URL = "account/login"
        /**
         * This is an alias of LOGIN_URL, so changing the login path also moves the reset request.
         */
        private const val RESET_PASSWORD = LOGIN_URL
        private const val CREATE_PASSWORD = "account/%d/reset/%s"
        private const val ACCOUNT_DATA = "account/%d/activity"
    }
}
