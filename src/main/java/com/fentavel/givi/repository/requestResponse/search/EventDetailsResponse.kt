/*
 * Response wrapping the full Event returned for one event-details lookup.
 */
package com.fentavel.givi.repository.requestResponse.search

import com.fentavel.givi.model.search.Event

data class EventDetailsResponse(val details: Event)
