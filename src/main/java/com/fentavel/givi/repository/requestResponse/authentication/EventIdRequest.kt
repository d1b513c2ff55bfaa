package com.fentavel.givi.repository.requestResponse.authentication

/**
 * The event's alias, as the deep link carries it.
 */
data class EventIdRequest(
        val alias: String
)
