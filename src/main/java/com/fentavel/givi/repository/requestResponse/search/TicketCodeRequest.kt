package com.fentavel.givi.repository.requestResponse.search

/**
 * A ticket (claim) code to check.
 */
data class TicketCodeRequest(
        val code: String
)
