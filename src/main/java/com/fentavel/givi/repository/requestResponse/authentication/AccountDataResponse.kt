/*
 * A sealed interface with two cases: Success, which mixes typed models with raw org.json arrays
 * and objects, and Error, which wraps an APIError; because it is sealed, an exhaustive when over
 * it needs no else branch.
 */
package com.fentavel.givi.repository.requestResponse.authentication

import com.fentavel.androidcore.api.APIError
import com.fentavel.givi.model.PaymentMethod
import com.fentavel.givi.model.UserActivity
import org.json.JSONArray
import org.json.JSONObject

sealed interface AccountDataResponse {
    data class Success(
        val userActivity: UserActivity,
        val recurring: JSONArray,
        val favoriteOrgs: JSONArray,
        val paymentMethods: List<PaymentMethod>,
        val profile: JSONObject,
        val upcomingEvents: JSONArray
    ) : AccountDataResponse

    data class Error(
        val error: APIError
    ) : AccountDataResponse
}
