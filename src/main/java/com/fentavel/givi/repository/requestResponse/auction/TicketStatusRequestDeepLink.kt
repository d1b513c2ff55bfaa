/*
 * Pairs a ticket hash string with an auction id as one value.
 */
package com.fentavel.givi.repository.requestResponse.auction

data class TicketStatusRequestDeepLink(
    val ticketHash: String,
    val auction: Long
)
