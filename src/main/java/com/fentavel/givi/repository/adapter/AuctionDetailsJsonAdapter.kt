/*
 * Builds an AuctionDetailsResponse from the "event" object of a reply, and accepts it only when
 * Event.from yields the Event.Auction case.
 */
package com.fentavel.givi.repository.adapter

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.givi.model.search.Event
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsResponse
import org.json.JSONObject

class AuctionDetailsJsonAdapter : JsonAdapter<AuctionDetailsResponse> {

    override fun readJson(json: String): AuctionDetailsResponse? {
        return  try {
            val response = JSONObject(json).getSafeJsonObject("response")

            val event = response.getSafeJsonObject("event")
            val auction = Event.from(event)
            // Any other Event kind returns null, just as a parse failure does, so callers cannot
            // tell the two apart from the result.
            if (auction is Event.Auction) {
                AuctionDetailsResponse(auction)
            } else null
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }
}
