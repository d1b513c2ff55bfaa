/*
 * Parses a checkout response body into an AuctionCheckoutResponse and, on success, updates the
 * shared auction state before returning. The checks run in a fixed order: status code, then the
 * response object, then the transaction, then the forfeit flag, and finally the error list.
 */
package com.fentavel.givi.auction.auctionMain.bridge

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.func.extensions.toMessage
import com.fentavel.givi.singleton.AuctionHelper
import com.fentavel.givi.singleton.DataRequestQueue

import org.json.JSONObject

class AuctionCheckoutJsonAdapter : JsonAdapter<AuctionCheckoutResponse> {

    /**
     * runCatching is inline, so each return inside it exits readJson directly. Any thrown
     * exception, such as unparsable JSON, makes the result null rather than an Error.
     */
    override fun readJson(json: String): AuctionCheckoutResponse? = runCatching<AuctionCheckoutResponse> {
        val rootObject = JSONObject(json)

        if (rootObject.getSafeInt("status_code") != 200) {
            return AuctionCheckoutResponse.Error("An error has occurred while processing your checkout. Error Code ACA004")
        }

        val responseObject = rootObject.getNullableJsonObject("response")
        if (responseObject == null) {
            return AuctionCheckoutResponse.Error("An error has occurred while processing your checkout. Error Code ACA003")
        }

        val transactionObject = responseObject.getNullableJsonObject("transaction")
        // A transaction object alone means success. The ticket holder is marked both in memory and
        // through the helper before the due is cleared and the latest activity is reloaded.
        if (transactionObject != null) {
            val helper = AuctionHelper.getInstance()
            val ticketHolder = helper.ticketHolder
            // 2 marks the bidder as paid
            helper.ticketHolder.bidderStatus = 2
            helper.updateTicketHolderStatus(ticketHolder.id, 2)
            helper.clearDue()
            DataRequestQueue.getInstance().getLatestUserActivity(true)
            return AuctionCheckoutResponse.Success
        }

        val errors = responseObject.getSafeJsonArray("errors")
        val flag = responseObject.getSafeString("flag")
        // The forfeit flag takes precedence over any errors present in the same response.
        if (flag == "forfeit_winning") {
            return AuctionCheckoutResponse.ForfeitWinning
        }

        // Only string entries are kept, so an array holding no strings still reaches Error, with
        // an empty list.
        return if (errors.length() > 0) {
            val list = ArrayList<String>()
            for (i in 0 until errors.length()) {
                val any = errors[i]
                if (any is String) {
                    list.add(any)
                }
            }
            AuctionCheckoutResponse.Error(list.toMessage())
        } else {
            AuctionCheckoutResponse.Error("An error has occurred while processing your registration. Error Code ACA002")
        }
    }.getOrNull()
}
