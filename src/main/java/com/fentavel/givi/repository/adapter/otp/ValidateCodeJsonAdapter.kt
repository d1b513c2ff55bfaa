/*
 * Extracts the optional "api_token" and "resetKey" strings from the "response" object of a
 * code-validation reply into a ValidateCodeResponse.
 */
package com.fentavel.givi.repository.adapter.otp

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getNullableString
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.givi.repository.requestResponse.auction.otp.ValidateCodeResponse
import org.json.JSONObject

class ValidateCodeJsonAdapter: JsonAdapter<ValidateCodeResponse> {

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun readJson(json: String): ValidateCodeResponse? {
        return try {
            val json = JSONObject(json)
            val responseOBJ= json.getSafeJsonObject("response")
            val apiToken = responseOBJ.getNullableString("api_token")
            val resetKey = responseOBJ.getNullableString("resetKey")
            // Each field is read on its own, and either or both may be null. The two key spellings
            // differ in case style and must match the reply exactly.
            return ValidateCodeResponse(
                apiToken = apiToken,
                resetKey = resetKey
            )
        } catch (ex: Throwable) {
            ex.printStackTrace()
            return null
        }
    }
}
