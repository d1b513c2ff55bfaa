/*
 * Reads a single auction item from the "item" object of a reply, and withholds it when its
 * category is private.
 */
package com.fentavel.givi.repository.adapter

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.category.AuctionCategoryVisibility
import org.json.JSONObject

class AuctionItemJsonAdapter : JsonAdapter<AuctionItem> {

    override fun readJson(json: String): AuctionItem? {
        return try {
            val response = JSONObject(json).getSafeJsonObject("response")
            // When getNullableJsonObject gives null, the let block is skipped and the method
            // returns null.
            response.getNullableJsonObject("item")?.let {
                val item = AuctionItem.from(it)
                // Through the safe calls, an item with any other visibility or with no category
                // passes through unchanged, and a null from AuctionItem.from is returned as null.
                if (item?.category?.visibility == AuctionCategoryVisibility.PRIVATE) {
                    null
                } else {
                    item
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }
}
