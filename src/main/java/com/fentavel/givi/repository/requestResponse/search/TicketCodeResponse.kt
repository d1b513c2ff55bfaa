/*
 * Result of a ticket code lookup: Success pairs the code string with its TicketCodeDetails;
 * otherwise Error carries an APIError.
 */
package com.fentavel.givi.repository.requestResponse.search

import com.fentavel.androidcore.api.APIError
import com.fentavel.givi.model.TicketCodeDetails

sealed interface TicketCodeResponse {
    data class Success(val code: String, val details: TicketCodeDetails): TicketCodeResponse
    data class Error(val apiError: APIError): TicketCodeResponse
}
