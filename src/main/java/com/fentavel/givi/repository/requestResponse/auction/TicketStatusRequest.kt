/*
 * Pairs an email address with an auction id as one value.
 */
package com.fentavel.givi.repository.requestResponse.auction

data class TicketStatusRequest(
    val email: String,
    val auction: Long
)
