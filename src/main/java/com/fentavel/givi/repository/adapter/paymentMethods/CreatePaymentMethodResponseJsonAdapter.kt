/*
 * Parses the JSON reply to a create-payment-method call into a LegacyResponse. The success flag
 * and the string entries of the errors array choose between Success, which carries the paymentId,
 * and Error, which is built from the collected error strings. Any exception thrown while parsing
 * is printed, and the result is then null.
 */
package com.fentavel.givi.repository.adapter.paymentMethods

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeBoolean
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.toMessage
import com.fentavel.givi.repository.requestResponse.legacy.LegacyResponse
import com.fentavel.givi.repository.requestResponse.paymentMethdos.CreatePaymentMethodResponse
import org.json.JSONObject

class CreatePaymentMethodResponseJsonAdapter : JsonAdapter<LegacyResponse<out CreatePaymentMethodResponse>> {
    override fun readJson(json: String): LegacyResponse<CreatePaymentMethodResponse>? {
        return try {
            val obj = JSONObject(json)

            val success = obj.getSafeBoolean("success")
            val errorsArray = obj.getSafeJsonArray("errors")
            // Only String entries are kept, so ["Card declined", 5] becomes ["Card declined"].
            // Other kinds of entry cannot make the reply fail.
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

            // Both checks must pass: a reply with success true but one error string still gives
            // Error.
            if (success && errors.isEmpty()) {
                // The paymentId is read only on the success path, so a failed reply never reads
                // that field.
                val paymentId = obj.getSafeLong("paymentId")
                LegacyResponse.Success(CreatePaymentMethodResponse(paymentId = paymentId))
            } else {
                LegacyResponse.Error(APIError(errors.toMessage()))
            }
        } catch (any: Throwable) {
            any.printStackTrace()
            null
        }
    }
}
