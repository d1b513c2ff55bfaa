/*
 * Parses a search reply into a SearchResponse holding slim organizations and events. Each list is
 * built from its own array under "response", in array order, and deduplicated by id. Events are
 * parsed before organizations, and an exception from either ends the call with a printed trace and
 * null.
 */
package com.fentavel.givi.repository.adapter

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.givi.model.search.SlimEvent
import com.fentavel.givi.model.search.SlimOrganization
import com.fentavel.givi.repository.requestResponse.search.SearchResponse
import org.json.JSONObject

class SearchResponseJsonAdapter : JsonAdapter<SearchResponse> {

    override fun readJson(json: String): SearchResponse? {
        return  try {
            val response = JSONObject(json).getSafeJsonObject("response")

            val eventArray = response.getSafeJsonArray("events")
            val events = mutableListOf<SlimEvent>().apply {
                (0 until eventArray.length()).forEach { i ->
                    val eventObject = eventArray.getSafeJsonObject(i)
                    add(SlimEvent.from(eventObject))
                }
            }.distinctBy { it.id }

            val organizationsArray = response.getSafeJsonArray("organizations")
            val organizations = mutableListOf<SlimOrganization>().apply {
                (0 until organizationsArray.length()).forEach { i ->
                    val organization = organizationsArray.getSafeJsonObject(i)
                    add(SlimOrganization.from(organization))
                }
            }.distinctBy { it.id }

            // The constructor takes organizations first, the reverse of the order in which the two
            // lists are parsed.
            SearchResponse(organizations, events)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }
}
