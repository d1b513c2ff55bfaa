/*
 * Immutable value holder carrying one form id as a Long, with value-based equality.
 */
package com.fentavel.givi.repository.requestResponse.auction

data class AuctionDetailsRequest (
    val formId: Long
)
