/*
 * Pulls a single numeric id out of the "response" object of a reply and wraps it in an
 * EventIdResponse.
 */
package com.fentavel.givi.repository.adapter.authentication

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.givi.repository.requestResponse.authentication.EventIdResponse
import org.json.JSONObject

class EventIdJsonAdapter: JsonAdapter<EventIdResponse> {

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun readJson(json: String): EventIdResponse? {

        return try {
            val json = JSONObject(json)
            val responseJSON = json.getSafeJsonObject("response")
            val id = responseJSON.getSafeLong("id")
            EventIdResponse(id)
        } catch (ex: Throwable) {
            // Malformed JSON or any other failure is logged with its stack trace and reported as
            // null.
            ex.printStackTrace()
            return null
        }
    }
}
