/*
 * Parses the "items" array under "response" into AuctionItem objects and wraps the filtered result
 * in an ItemListResponse. An exception from any single element, or from malformed JSON, is printed
 * and makes the whole call return null rather than a partial list.
 */
package com.fentavel.givi.repository.adapter

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.AuctionItemStatus
import com.fentavel.androidcore.model.category.AuctionCategoryVisibility
import com.fentavel.givi.repository.requestResponse.auction.ItemListResponse
import org.json.JSONArray
import org.json.JSONObject

/**
 * Custom adapter for AuctionItemList requests that returns a filtered list of AuctionItems
 * Filters category visibility to PUBLIC
 * Filters to ACTIVE items
 */
class AuctionItemListResponseAdapter : JsonAdapter<ItemListResponse> {

    override fun readJson(json: String): ItemListResponse? {
        return  try {
            val response = JSONObject(json).getSafeJsonObject("response")

            val itemArray: JSONArray = response.getSafeJsonArray("items")

            val items: ArrayList<AuctionItem> = arrayListOf()
            // Every element is converted before filtering, so items that will be dropped still go
            // through AuctionItem.from and can still fail the whole parse.
            for (i: Int in 0 until itemArray.length()) {
                val itemObject = itemArray.getSafeJsonObject(i)
                items.add(AuctionItem.from(itemObject))
            }

            // Both conditions must hold, so a PUBLIC item that is not ACTIVE, or an ACTIVE item in
            // a non-PUBLIC category, is dropped; the survivors keep their array order.
            ItemListResponse(
                items.filter { it.category.visibility == AuctionCategoryVisibility.PUBLIC && it.itemStatus == AuctionItemStatus.ACTIVE }
            )
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }
}
