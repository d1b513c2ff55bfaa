/*
 * Parses a login reply and, on success, signs the user in. Messages in "errors" or a false
 * "success" flag give an Error. A non-empty "token" together with an "account" object builds an
 * Account, loads the account into the session tagged with this adapter's SigninType, and returns a
 * Success. A reply that passes the error check but lacks either field yields null, as does any
 * exception.
 */
package com.fentavel.givi.repository.adapter.authentication

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getSafeBoolean
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.func.extensions.toMessage
import com.fentavel.givi.func.extension.loadAccountDataIntoSession
import com.fentavel.givi.model.Account
import com.fentavel.givi.repository.requestResponse.authentication.LoginResponse
import com.fentavel.givi.repository.requestResponse.authentication.SigninType
import org.json.JSONArray
import org.json.JSONObject

class LoginResponseJsonAdapter(
    private val signInType: SigninType
): JsonAdapter<LoginResponse> {

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun readJson(json: String): LoginResponse? {

        return try {
            val json = JSONObject(json)
            val success = json.getSafeBoolean("success")

            // Extract errors
            val errors: ArrayList<String> = ArrayList()
            val jsonErrors: JSONArray = json.getSafeJsonArray("errors")
            for (i in 0 until jsonErrors.length()) {
                val rawError = jsonErrors.get(i)
                if (rawError !is String) continue
                errors.add(rawError)
            }

            // Pass the errors to the APIError and return
            if (!success || errors.isNotEmpty()) {
                return LoginResponse.Error(APIError(errors.toMessage()))
            }

            // Extract account details from the response
            val token = json.getSafeString("token")
            val account = json.getNullableJsonObject("account")
            // This if-expression is the value of the try, and it evaluates to null when the token
            // is empty or the account is absent.
            if (success && token.isNotEmpty() && account != null) {
                val accountClass =  Account().apply {
                    readAccount(account)
                }
                // The session is loaded before the Success is returned, so it is already set when
                // the caller sees the result.
                loadAccountDataIntoSession(
                    accountJson = account,
                    apiToken = token,
                    signInType = signInType
                )
                LoginResponse.Success(token, accountClass)
            } else null

        } catch (ex: Throwable) {
            ex.printStackTrace()
            return null
        }
    }
}
