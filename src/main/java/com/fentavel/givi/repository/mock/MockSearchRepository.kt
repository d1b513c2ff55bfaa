/*
 * Implements SearchRepository with fixed answers. Each method first suspends for 500 ms and then
 * returns RESTResponse.Success, so no error path exists. The request arguments are never read.
 * Both eventDetails overloads build a fresh event from testEvent(), so details are identical
 * whatever id or bidder request is passed. unifiedSearch returns the same three events for any
 * query.
 */
package com.fentavel.givi.repository.mock

import com.fentavel.androidcore.model.form.FormType
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.model.search.SlimEvent
import com.fentavel.givi.repository.interfaces.SearchRepository
import com.fentavel.givi.repository.requestResponse.search.EventDetailsBidderRequest
import com.fentavel.givi.repository.requestResponse.search.EventDetailsRequest
import com.fentavel.givi.repository.requestResponse.search.EventDetailsResponse
import com.fentavel.givi.repository.requestResponse.search.SearchRequest
import com.fentavel.givi.repository.requestResponse.search.SearchResponse
import kotlinx.coroutines.delay

class MockSearchRepository : SearchRepository
{
    // Results go only in events, and organizations is always empty. All three results are auctions
    // from one organization.
    override suspend fun unifiedSearch(request: SearchRequest): RESTResponse<SearchResponse>
    {
        // delay is cancellable, so if the calling scope is cancelled during the pause, no response
        // is returned.
        delay(500)
        return RESTResponse.Success(
            SearchResponse(
                organizations = listOf(),
                events = listOf(
                    SlimEvent(
                        id = 1,
                        name = "Event 1",
                        orgName = "Org name",
                        productType = FormType.AUCTION,
                    ),
                    SlimEvent(
                        id = 2,
                        name = "Event 2",
                        orgName = "Org name",
                        productType = FormType.AUCTION,
                    ),
                    SlimEvent(
                        id = 3,
                        name = "Event 3",
                        orgName = "Org name",
                        productType = FormType.AUCTION,
                    )
                )
            )
        )
    }

    // The plain event-details request, one of two overloads. Which overload runs depends on the
    // request's static type, EventDetailsRequest or EventDetailsBidderRequest, and both give the
    // same result.
    override suspend fun eventDetails(request: EventDetailsRequest): RESTResponse<EventDetailsResponse>
    {
        delay(500)
        return RESTResponse.Success(EventDetailsResponse(details = testEvent()))
    }

    // The bidder variant returns exactly what the plain overload returns. It carries no
    // bidder-specific data.
    override suspend fun eventDetails(request: EventDetailsBidderRequest): RESTResponse<EventDetailsResponse>
    {
        delay(500)
        return RESTResponse.Success(EventDetailsResponse(details = testEvent()))
    }
}
