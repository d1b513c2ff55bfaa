/*
 * Wraps a single transaction identifier for a completed registration as a Long.
 */
package com.fentavel.androidcore.model.auction.registration

data class AuctionRegistrationResponse (
    val transaction: Long
)
