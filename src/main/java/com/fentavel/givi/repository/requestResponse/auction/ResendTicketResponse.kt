/*
 * Wraps a single Boolean result as a data class.
 */
package com.fentavel.givi.repository.requestResponse.auction

data class ResendTicketResponse(
    val boolean: Boolean
)
