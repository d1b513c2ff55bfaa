/*
 * Parses the checkout-details reply into an AuctionCheckoutDetailsResponse, returning null for any
 * non-200 status_code or any thrown error. Each purchase entry is read into an ItemPurchase model,
 * and the models are then split by status into completed purchases and preapprovals.
 */
package com.fentavel.givi.auction.auctionMain.bridge

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.givi.model.ItemPurchase
import org.json.JSONObject

class AuctionCheckoutDetailsJsonAdapter: JsonAdapter<AuctionCheckoutDetailsResponse> {

    override fun readJson(json: String): AuctionCheckoutDetailsResponse? {
        return try {
            val jObject = JSONObject(json)
            val statusCode = jObject.getSafeInt("status_code")
            if (statusCode != 200) {
                return null
            }
            val data = jObject.getSafeJsonObject("response")
            val giftAssist = data.getSafeDouble("giftAssist")
            val rawPurchases = data.getSafeJsonArray("purchases").let { purchases ->
                val bucket = mutableListOf<ItemPurchase>()
                for (i in 0 until purchases.length()) {
                    val rawPurchase = purchases.getSafeJsonObject(i)
                    // Each entry fills a fresh ItemPurchase through readHistory.
                    val purchaseModel = ItemPurchase().apply { readHistory(rawPurchase) }
                    bucket.add(purchaseModel)
                }
                bucket
            }
            // Status 1 counts as a purchase and status 4 as a preapproval, and any other status is
            // dropped. So statuses [1, 4, 2, 1] give two purchases and one preapproval.
            val purchases = rawPurchases.filter { it.status == 1 }
            val preapprovals = rawPurchases.filter { it.status == 4 }
            // The constructor takes preapprovals before purchases, the reverse of the filter order
            // above.
            AuctionCheckoutDetailsResponse(giftAssist, preapprovals, purchases)
        } catch (e: Throwable) {
            null
        }
    }
}
