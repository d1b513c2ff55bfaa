/*
 * Reads the nested "response"."account" object from an account status reply and builds a
 * TicketStatus from it through TicketStatus.from. Any failure, including malformed JSON, is
 * printed and returns null.
 */
package com.fentavel.givi.repository.adapter

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.givi.repository.requestResponse.auction.TicketStatus
import org.json.JSONObject

class AccountStatusJsonAdapter : JsonAdapter<TicketStatus> {

    override fun readJson(json: String): TicketStatus? {
        try {
            val account = JSONObject(json).getSafeJsonObject("response").getSafeJsonObject("account")
            return TicketStatus.from(account)
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }
}
