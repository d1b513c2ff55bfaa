/*
 * Runs the free-text search and the event-detail lookups. Each method builds a fresh APITask with
 * its own adapter and error code, plus a v3 RESTRequest carrying one query parameter, and returns
 * whatever APIHandler.apiCall yields. The two eventDetails overloads share the events/details path
 * and adapter. They differ only in the parameter name (formId or bidderId) and the error code, and
 * the compiler picks between them by the static type of the request.
 */
package com.fentavel.givi.repository.implementation

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.androidcore.api.APITaskBuilder
import com.fentavel.androidcore.api.RESTRequest
import com.fentavel.androidcore.api.buildV3
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.adapter.EventDetailsResponseJsonAdapter
import com.fentavel.givi.repository.adapter.SearchResponseJsonAdapter
import com.fentavel.givi.repository.interfaces.SearchRepository
import com.fentavel.givi.repository.requestResponse.search.EventDetailsBidderRequest
import com.fentavel.givi.repository.requestResponse.search.EventDetailsRequest
import com.fentavel.givi.repository.requestResponse.search.EventDetailsResponse
import com.fentavel.givi.repository.requestResponse.search.SearchRequest
import com.fentavel.givi.repository.requestResponse.search.SearchResponse

class SearchRepositoryImpl : SearchRepository {

    /**
     * Sends request.search under the search parameter; its error code SR001 sets it apart from the
     * two detail lookups.
     */
    override suspend fun unifiedSearch(request: SearchRequest): RESTResponse<SearchResponse> {
        val apiTask = APITaskBuilder(adapter = SearchResponseJsonAdapter())
            .setError(APIError("An error has occurred", "SR001"))
            .build()

        val restRequest =
            RESTRequest.Builder(SEARCH).addParam("search", request.search).buildV3()

        return APIHandler.apiCall(
            apiTask,
            restRequest
        )
    }

    /**
     * Looks up an event by form, sending request.event under the formId parameter with error code
     * SR002.
     */
    override suspend fun eventDetails(request: EventDetailsRequest): RESTResponse<EventDetailsResponse> {
        val apiTask = APITaskBuilder(adapter = EventDetailsResponseJsonAdapter())
            .setError(APIError("An error has occurred", "SR002"))
            .build()

        val restRequest =
            RESTRequest.Builder(EVENT_DETAILS).addParam("formId", request.event).buildV3()

        return APIHandler.apiCall(
            apiTask,
            restRequest
        )
    }

    /**
     * Uses the same path and adapter as the form-based overload but is keyed by bidderId, and
     * reports SR003 so the two lookups carry different error codes.
     */
    override suspend fun eventDetails(request: EventDetailsBidderRequest): RESTResponse<EventDetailsResponse> {
        val apiTask = APITaskBuilder(adapter = EventDetailsResponseJsonAdapter())
            .setError(APIError("An error has occurred", "SR003"))
            .build()

        val restRequest =
            RESTRequest.Builder(EVENT_DETAILS).addParam("bidderId", request.bidderId).buildV3()

        return APIHandler.apiCall(
            apiTask,
            restRequest
        )
    }

    companion object {
        private const val SEARCH = "search"
        private const val EVENT_DETAILS = "events/details"
    }
}
