/*
 * Turns the JSON body of an account deletion reply into a DeleteAccountResponse by reading the
 * success flag and the error messages from the "response" object. Any exception during parsing,
 * including malformed JSON, is printed and yields null.
 */
package com.fentavel.givi.repository.adapter

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeBoolean
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.givi.repository.requestResponse.authentication.DeleteAccountResponse
import org.json.JSONObject

class AccountDeletionJsonAdapter : JsonAdapter<DeleteAccountResponse> {

    override fun readJson(json: String): DeleteAccountResponse? {
        try {
            val response = JSONObject(json).getSafeJsonObject("response")

            // false is passed as the fallback value for the flag.
            val success = response.getSafeBoolean("success", false)

            val errorsArray = response.getSafeJsonArray("errors")
            // Only String entries of the errors array are kept, so numbers, objects or JSON nulls
            // are skipped; ["Locked", 3] yields ["Locked"].
            val errors = mutableListOf<String>().apply {
                (0 until errorsArray.length()).forEach { i ->
                    when (val error = errorsArray.get(i)) {
                        is String -> add(error)
                    }
                }
            }
            return DeleteAccountResponse(success, errors)
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }
}
