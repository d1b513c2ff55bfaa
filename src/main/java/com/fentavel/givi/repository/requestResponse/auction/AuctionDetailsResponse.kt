/*
 * Wraps a single Event.Auction value, giving an auction its own typed holder.
 */
package com.fentavel.givi.repository.requestResponse.auction

import com.fentavel.givi.model.search.Event

data class AuctionDetailsResponse (
    val auction: Event.Auction
)
