/*
 * Declares the suspend search calls that SearchRepositoryImpl implements: one free-text search and
 * two eventDetails overloads.
 */
package com.fentavel.givi.repository.interfaces

import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.requestResponse.search.EventDetailsBidderRequest
import com.fentavel.givi.repository.requestResponse.search.EventDetailsRequest
import com.fentavel.givi.repository.requestResponse.search.EventDetailsResponse
import com.fentavel.givi.repository.requestResponse.search.SearchRequest
import com.fentavel.givi.repository.requestResponse.search.SearchResponse

interface SearchRepository {

    suspend fun unifiedSearch(
        request: SearchRequest,
    ): RESTResponse<SearchResponse>

    /**
     * The overloads differ only in request type, one by form and one by bidder. Both return
     * EventDetailsResponse, and the implementation sends both to the same path.
     */
    suspend fun eventDetails(
        request: EventDetailsRequest,
    ): RESTResponse<EventDetailsResponse>

    suspend fun eventDetails(
        request: EventDetailsBidderRequest,
    ): RESTResponse<EventDetailsResponse>

}
