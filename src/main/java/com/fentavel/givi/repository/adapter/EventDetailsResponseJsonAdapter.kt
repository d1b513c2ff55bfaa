/*
 * Wraps the event that Event.from parses from the "response"."event" object in an
 * EventDetailsResponse, and returns null after printing any exception.
 */
package com.fentavel.givi.repository.adapter

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.givi.model.search.Event
import com.fentavel.givi.repository.requestResponse.search.EventDetailsResponse
import org.json.JSONObject

class EventDetailsResponseJsonAdapter : JsonAdapter<EventDetailsResponse> {

    override fun readJson(json: String): EventDetailsResponse? {
        try {
            val responseObject = JSONObject(json).getSafeJsonObject("response")
            // org.json's getJSONObject throws when "event" is absent or is not an object, so a
            // reply without it ends in the catch block and returns null.
            val eventObject = responseObject.getJSONObject("event")

            val event = Event.from(eventObject)

            return EventDetailsResponse(event)
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }
}
