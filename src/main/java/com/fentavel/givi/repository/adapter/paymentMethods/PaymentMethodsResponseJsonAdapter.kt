/*
 * Parses a payment-methods listing. As in the create adapter, the success flag and the string
 * errors choose between Success and Error. On success, each JSON object in paymentMethods is read
 * into a PaymentMethod and converted with toCorePaymentMethod. The whole response object is then
 * handed to the DataRequestQueue singleton before Success is returned. Exceptions during parsing
 * are printed and give null.
 */
package com.fentavel.givi.repository.adapter.paymentMethods

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeBoolean
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.toMessage
import com.fentavel.givi.auction.registration.bridge.PaymentBilling
import com.fentavel.givi.auction.registration.bridge.toCorePaymentMethod
import com.fentavel.givi.model.PaymentMethod
import com.fentavel.givi.repository.requestResponse.paymentMethdos.PaymentMethodsResponse
import com.fentavel.givi.singleton.DataRequestQueue
import org.json.JSONArray
import org.json.JSONObject

class PaymentMethodsResponseJsonAdapter : JsonAdapter<PaymentMethodsResponse> {
    override fun readJson(json: String): PaymentMethodsResponse? {
        return try {
            val obj = JSONObject(json)

            val success = obj.getSafeBoolean("success")
            val errorsArray = obj.getSafeJsonArray("errors")
            val errors = (0 until errorsArray.length())
                .map { errorsArray[it] }
                .map { error ->
                    if (error is String) {
                        error
                    } else {
                        null
                    }
                }
                .filterNotNull()
                .toList()

            if (success && errors.isEmpty()) {
                val methodsJson = obj.getSafeJsonArray("paymentMethods")
                // Two filters apply. readPaymentMethods drops objects whose readPayment returns
                // false, and null results of toCorePaymentMethod are dropped here. So the list can
                // be shorter than the JSON array, and it is empty when every entry is rejected.
                val methods: List<PaymentBilling> =readPaymentMethods(methodsJson)
                    .map { it.toCorePaymentMethod() }
                    .filterNotNull()

                // This runs only on the success path and before the return, so the singleton's
                // user data is updated whether or not the caller uses the result.
                DataRequestQueue.getInstance().setUserData(obj)

                PaymentMethodsResponse.Success(methods)
            } else {
                PaymentMethodsResponse.Error(APIError(errors.toMessage()))
            }
        } catch (any: Throwable) {
            any.printStackTrace()
            null
        }
    }

    private fun readPaymentMethods(array: JSONArray): List<PaymentMethod> {
        return (0 until array.length())
            .map { array[it] }
            .map { item ->
                if (item is JSONObject) {
                    // takeIf keeps the new PaymentMethod only when readPayment returns true.
                    // Entries that are not objects, such as strings or numbers, become null below
                    // and are filtered out.
                    PaymentMethod().takeIf { it.readPayment(item) }
                } else {
                    null
                }
            }
            .filterNotNull()
            .toList()
    }
}
