/*
 * Reads the account-lookup reply for an auction. Both "account" and "auction" inside "response"
 * are optional, and each is converted only when present, so the FindAccountResponse may hold
 * either, both or neither.
 */
package com.fentavel.givi.repository.adapter.otp

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.model.form.MinifiedForm
import com.fentavel.givi.repository.requestResponse.auction.TicketStatus
import com.fentavel.givi.repository.requestResponse.auction.otp.FindAccountResponse
import org.json.JSONObject

class AuctionFindAccountJsonAdapter: JsonAdapter<FindAccountResponse> {

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun readJson(json: String): FindAccountResponse? {
        return try {
            val json = JSONObject(json)
            val responseJSON = json.getSafeJsonObject("response")
            val accountJSON = responseJSON.getNullableJsonObject("account")
            // When the lookup yields null, the let is skipped and the field stays null instead of
            // failing the parse.
            val account = accountJSON?.let{ status -> TicketStatus.from(status) }
            val auctionJSON = responseJSON.getNullableJsonObject("auction")
            val auction = auctionJSON?.let { minForm -> MinifiedForm.from(minForm) }
            FindAccountResponse(
                account = account,
                auction = auction
            )
        } catch (ex: Throwable) {
            // Any exception, such as malformed JSON, gives a null result.
            ex.printStackTrace()
            return null
        }
    }
}
