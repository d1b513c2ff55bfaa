/*
 * Request body carrying the numeric id of the one event to look up.
 */
package com.fentavel.givi.repository.requestResponse.search

data class EventDetailsRequest(val event: Long)
