/*
 * Immutable holder for a single Long event value, compared by value.
 */
package com.fentavel.givi.repository.requestResponse.authentication

data class EventIdResponse(
        val event: Long
)
