/*
 * Hands the whole "response" object of a registration reply to RegistrationResponse.from, which
 * does the field parsing. This adapter only unwraps that object, and turns any thrown exception
 * into a printed stack trace and a null result.
 */
package com.fentavel.givi.repository.adapter

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.givi.repository.requestResponse.auction.RegistrationResponse
import org.json.JSONObject

class RegistrationResponseJsonAdapter : JsonAdapter<RegistrationResponse> {

    override fun readJson(json: String): RegistrationResponse? {
        try {
            val response = JSONObject(json).getSafeJsonObject("response")
            return RegistrationResponse.from(response)
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }
}
