/*
 * Turns the server's JSON reply to an item action into an AuctionItemActionResponse and updates
 * the shared AuctionHelper state along the way. A reply whose status is not 200 is reduced to a
 * single error message. A successful reply stores the returned product in the cache and picks a
 * message and level based on the item type and, for bids, the winning bidder. It then refreshes
 * the purchase and donation histories when present and notifies the relays.
 */
package com.fentavel.givi.auction.auctionMain.bridge

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.func.extensions.toMessage
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.givi.singleton.AuctionHelper
import org.json.JSONArray
import org.json.JSONObject

/**
 * Json adapter for [AuctionItemActionResponse].
 *
 * @property itemType Type of item.
 * @property amount   Relevant amount for the action.
 */
class AuctionItemActionJsonAdapter(
    private val itemType: AuctionCategoryType,
    private val amount: Double
) : JsonAdapter<AuctionItemActionResponse> {

    /**
     * Parses the action result, updates the cached auction state and builds the message shown to the user.
     */
    override fun readJson(json: String): AuctionItemActionResponse? {
        // Any exception, including malformed JSON or a failing cache update, makes readJson return
        // null instead of throwing.
        return try {
            val rootObject = JSONObject(json)
            val auctionHelper = AuctionHelper.getInstance()

            // Every status_code other than 200 takes the error path, so no cache history update or
            // relay notification happens there.
            if (rootObject.getSafeInt("status_code") != 200) {
                AuctionItemActionResponse(handleError(rootObject))
            } else {
                val responseObject = rootObject.getSafeJsonObject("response")
                val responseDataBuilder = ResponseBuilder()

                if (responseObject.has("product")) {
                    val productObject = responseObject.getSafeJsonObject("product")

                    // The product is written to the shared cache before the message is built, so
                    // notifyAllRelays further down reports the updated product.
                    auctionHelper.updateProduct(productObject)

                    when (itemType) {
                        AuctionCategoryType.AUCTION -> {
                            val winningBidderNumber = productObject.getSafeInt("winningBidderNumber")
                            // A winning bidder number of 0 counts as no winner and is treated as
                            // success. For example, if the winner is 42 and the ticket holder is
                            // 17, the reply is "outbid" at level 2. If the winner is 17 or 0, the
                            // bid counts as placed.
                            if (winningBidderNumber != 0 && winningBidderNumber != auctionHelper.ticketHolder.bidderNumber) {
                                responseDataBuilder.message = "You've been outbid by bidder #$winningBidderNumber."
                                responseDataBuilder.level = 2
                            } else {
                                val message = buildString {
                                    // The max-bid wording applies only when the auction uses max
                                    // bids and the bid is above the current price. For example, an
                                    // amount of 150 against a current price of 100 gives "Max Bid
                                    // of ... placed". An amount of 100 falls through to the plain
                                    // success text.
                                    if (auctionHelper.auction.hasMaxBids() && amount > productObject.getSafeDouble("currentPrice")) {
                                        append("Max Bid of ${amount.printDollars(true)} placed")
                                        val title = productObject.getSafeString("title")
                                        // A blank title is left out, so the sentence ends after
                                        // "placed".
                                        if (title.isNotBlank()) {
                                            append(" for $title")
                                        }
                                    } else {
                                        append("Your bid has been successfully placed!")
                                    }
                                }
                                responseDataBuilder.message = message
                                responseDataBuilder.level = 1
                            }
                        }
                        AuctionCategoryType.PURCHASE -> {
                            val message = "${productObject.getSafeString("title")} added to your cart."
                            responseDataBuilder.message = message
                            responseDataBuilder.level = 1
                        }
                        AuctionCategoryType.FUND_A_NEED -> {
                            responseDataBuilder.message = "Thank you for your gift!"
                            responseDataBuilder.level = 1
                        }
                        else -> {
                            responseDataBuilder.message = "Thank you!"
                            responseDataBuilder.level = 1
                        }
                    }
                } else {
                    // A successful reply without a product still gets a generic thank-you at level
                    // 1.
                    responseDataBuilder.message = "Thank you!"
                    responseDataBuilder.level = 1
                }

                // The histories are replaced only when the root object carries these keys;
                // otherwise the cached lists stay as they were.
                if (rootObject.has("myPurchases")) {
                    auctionHelper.auction.updatePurchaseHistory(rootObject.getSafeJsonArray("myPurchases"))
                }

                if (rootObject.has("myDonations")) {
                    auctionHelper.auction.updateDonationHistory(rootObject.getSafeJsonArray("myDonations"))
                }

                // This runs after every cache update above, so listeners see the product and
                // histories together.
                auctionHelper.notifyAllRelays()

                AuctionItemActionResponse(responseDataBuilder.build())
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Handles HTTP errors from the request.
     *
     * @param rootObject The root object which contains the response from the request.
     *
     * @return A [AuctionItemActionResponseData.Error] object containing the relevant error message.
     */
    private fun handleError(rootObject: JSONObject): AuctionItemActionResponseData.Error {
        return AuctionItemActionResponseData.Error(
            if (rootObject.has("response")) {
                val response = rootObject.getSafeJsonObject("response")

                if (response.has("product")) {
                    // The product is cached even on the error path, but no relay notification
                    // follows here.
                    AuctionHelper.getInstance().updateProduct(response.getSafeJsonObject("product"))
                }

                // Only String entries are kept; entries of any other JSON type are skipped.
                val errorsArray: JSONArray = response.getSafeJsonArray("errors")

                // An empty or absent errors list falls back to the generic retry message.
                if (errorsArray.length() > 0) {
                    val array = mutableListOf<String>()
                    for (i in 0 until errorsArray.length()) {
                        val error = errorsArray[i]
                        if (error is String) {
                            array.add(error)
                        }
                    }
                    array.toMessage()
                } else {
                    "An error has occurred. Please try again."
                }
            } else {
                "An error has occurred. Please try again."
            }
        )
    }
}
