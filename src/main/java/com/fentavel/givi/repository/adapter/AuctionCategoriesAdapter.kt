/*
 * Parses the "categories" array under "response" into AuctionCategory objects and returns only the
 * public ones, ordered by weight, wrapped in a CategoriesResponse. Any exception while building a
 * category or reading the JSON is printed and gives null rather than a partial list.
 */
package com.fentavel.givi.repository.adapter

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.category.AuctionCategoryVisibility
import com.fentavel.givi.repository.requestResponse.auction.CategoriesResponse
import org.json.JSONObject

class AuctionCategoriesAdapter : JsonAdapter<CategoriesResponse> {

    override fun readJson(json: String): CategoriesResponse? {
        try {
            val categoriesArray = JSONObject(json).getSafeJsonObject("response").getSafeJsonArray("categories")

            val categories: ArrayList<AuctionCategory> = arrayListOf()
            for (i: Int in 0 until categoriesArray.length()) {
                val categoryObject = categoriesArray.getSafeJsonObject(i)
                categories.add(AuctionCategory.from(categoryObject))
            }

            // Sorting happens before filtering, and sortedBy is stable, so categories with equal
            // weight keep their array order; weights 3, 1, 2 with the weight-1 category not public
            // come out as 2, 3.
            val publicCategories = categories.sortedBy { it.weight }.filter { it.visibility == AuctionCategoryVisibility.PUBLIC }
            return CategoriesResponse(publicCategories)
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }
}
