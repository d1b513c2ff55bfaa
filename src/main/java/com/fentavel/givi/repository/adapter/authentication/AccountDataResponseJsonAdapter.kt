/*
 * Parses the account-data reply. It first collects the string entries of "errors". When "success"
 * is true and no messages were found, it reads user activity, recurring items, favorited
 * organizations, payment methods, profile and upcoming events, stores the full JSON through
 * DataRequestQueue, and returns a Success. Otherwise it returns an Error built from the collected
 * messages. readPaymentMethods is a helper used only by readJson, and any exception yields null.
 */
package com.fentavel.givi.repository.adapter.authentication

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeBoolean
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.toMessage
import com.fentavel.givi.model.PaymentMethod
import com.fentavel.givi.model.UserActivity
import com.fentavel.givi.repository.requestResponse.authentication.AccountDataResponse
import com.fentavel.givi.singleton.DataRequestQueue
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AccountDataResponseJsonAdapter: JsonAdapter<AccountDataResponse> {

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun readJson(json: String): AccountDataResponse? {

        return try {
            val json = JSONObject(json)
            val success = json.getSafeBoolean("success")

            // Extract errors
            val errors: ArrayList<String> = ArrayList()
            val jsonErrors: JSONArray = json.getSafeJsonArray("errors")
            for (i in 0 until jsonErrors.length()) {
                val rawError = jsonErrors.get(i)
                // Entries that are not strings are dropped, so ["Bad card", 5] yields one message.
                if (rawError !is String) continue
                errors.add(rawError)
            }

            // Pass the errors to the APIError and return
            if (success && errors.isEmpty()) {
                // Extract the data
                val userActData: UserActivity = UserActivity()
                userActData.readActivity(json.getSafeJsonObject("userActivity"))
                val recurringJson = json.getSafeJsonArray("recurring")
                val favoriteOrgsJson = json.getSafeJsonArray("favoritedOrgs")
                val payMeths = readPaymentMethods(json.getSafeJsonArray("paymentMethods"))
                val profileJson = json.getSafeJsonObject("profile")
                // Unlike the other fields, this uses the plain org.json getter, which throws when
                // the key is missing or is not an array. The catch below then makes the whole
                // result null.
                val upcomingJson = json.getJSONArray("upcomingEvents")

                // Save user data
                DataRequestQueue.getInstance().setUserData(json)

                return AccountDataResponse.Success(
                    userActData,
                    recurringJson,
                    favoriteOrgsJson,
                    payMeths,
                    profileJson,
                    upcomingJson
                )
            } else {
                 val message: String = errors.toMessage()
                 return AccountDataResponse.Error(APIError(message))
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            return null
        }
    }

    /**
     * Takes in a JSONArray and attempts to gather each object in the array as a PaymentMethod.
     * @param paymentsJson JSONArray to gather PaymentMethods from.
     * @return ArrayList representing the list of payment methods in paymentsJson.
     */
    @Throws(JSONException::class)
    private fun readPaymentMethods(paymentsJson: JSONArray): ArrayList<PaymentMethod> {
        val result: ArrayList<PaymentMethod> = ArrayList()
        for (i in 0 until paymentsJson.length()) {
            val paymentRaw = paymentsJson.get(i)
            if (paymentRaw !is JSONObject) continue
            // A PaymentMethod is kept only when readPayment returns true, and non-object entries
            // are skipped above, so the list can be shorter than the array.
            val new  = PaymentMethod().takeIf { it.readPayment(paymentRaw) }
            new?.let { result.add(it) }
        }

        return result
    }
}
