/*
 * Reduces the create-password reply to an outcome. It returns Success only when "success" is true
 * and the "errors" array holds no string entries. Otherwise it returns an Error carrying those
 * strings combined through toMessage, and it returns null if parsing throws.
 */
package com.fentavel.givi.repository.adapter.authentication

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeBoolean
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.toMessage
import com.fentavel.givi.repository.requestResponse.authentication.CreatePasswordResponse
import org.json.JSONArray
import org.json.JSONObject

class CreatePasswordResponseJsonAdapter: JsonAdapter<CreatePasswordResponse> {

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun readJson(json: String): CreatePasswordResponse? {

        return try {
            val json = JSONObject(json)
            val success = json.getSafeBoolean("success")

            // Extract errors
            val errors: ArrayList<String> = ArrayList()
            val jsonErrors: JSONArray = json.getSafeJsonArray("errors")
            for (i in 0 until jsonErrors.length()) {
                val rawError = jsonErrors.get(i)
                // Non-string entries are ignored, so an errors array holding only numbers still
                // counts as empty.
                if (rawError !is String) continue
                errors.add(rawError)
            }

            // Pass the errors to the APIError and return
            if (success && errors.isEmpty()) {
                return CreatePasswordResponse.Success
            } else {
                // This branch also runs when success is false with no messages, giving an APIError
                // built from an empty list.
                val message: String = errors.toMessage()
                return CreatePasswordResponse.Error(APIError(message))
            }

        } catch (ex: Throwable) {
            ex.printStackTrace()
            return null
        }
    }
}
