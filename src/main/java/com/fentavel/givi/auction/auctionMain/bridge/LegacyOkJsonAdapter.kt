package com.fentavel.givi.auction.auctionMain.bridge

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeInt
import org.json.JSONObject

/**
 * Parses a legacy response as a positive one when its status_code is 200.
 *
 */
class LegacyOkJsonAdapter : JsonAdapter<Boolean> {

    /**
     * Catching Throwable makes malformed JSON give null instead of throwing. False is never
     * returned, so callers see only true or null.
     */
    override fun readJson(json: String): Boolean? = try {
        // Return true only if status_code is 200, otherwise null.
        if (JSONObject(json).getSafeInt("status_code") == 200)
            true
        else
            null
    } catch (t: Throwable) {
        null
    }
}
