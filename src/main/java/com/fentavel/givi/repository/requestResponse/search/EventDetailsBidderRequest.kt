/*
 * Request body carrying one numeric bidderId for an event-details call.
 */
package com.fentavel.givi.repository.requestResponse.search

data class EventDetailsBidderRequest(val bidderId: Long)
