/*
 * Converts the "discounts" array under "response" into PromoDiscount objects, in array order, and
 * returns them in a PromoDiscountResponse. Malformed JSON or an exception from any element is
 * printed and yields null.
 */
package com.fentavel.givi.repository.adapter

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.model.auction.registration.PromoDiscount
import com.fentavel.givi.repository.requestResponse.auction.PromoDiscountResponse
import org.json.JSONObject

class AuctionPromoDiscountAdapter : JsonAdapter<PromoDiscountResponse> {

    override fun readJson(json: String): PromoDiscountResponse? {
        return  try {
            val response = JSONObject(json).getSafeJsonObject("response")

            val discountsArray = response.getSafeJsonArray("discounts")
            // No filtering or deduplication happens here, so an empty array gives an empty list,
            // and duplicates are kept as sent.
            val discounts = mutableListOf<PromoDiscount>().apply {
                (0 until discountsArray.length()).forEach { i ->
                    val discountObject = discountsArray.getSafeJsonObject(i)
                    add(PromoDiscount.from(discountObject))
                }
            }
            PromoDiscountResponse(discounts)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }
}
