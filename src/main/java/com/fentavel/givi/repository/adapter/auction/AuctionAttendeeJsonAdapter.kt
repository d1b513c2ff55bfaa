/*
 * Turns a raw response body into an Attendee by parsing it, stepping into the "response" object,
 * then its "attendee" object, and passing that to Attendee.from.
 */
package com.fentavel.givi.repository.adapter.auction

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.model.attendee.auction.Attendee
import org.json.JSONObject

class AuctionAttendeeJsonAdapter: JsonAdapter<Attendee> {

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun readJson(json: String): Attendee? {
        return try {
            val json = JSONObject(json)
            val responseJSON = json.getSafeJsonObject("response")
            Attendee.from(responseJSON.getSafeJsonObject("attendee"))
        } catch (ex: Throwable) {
            // Malformed JSON or any other failure is printed and reported as a null result.
            ex.printStackTrace()
            return null
        }
    }
}
