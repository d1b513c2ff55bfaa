/*
 * Reads the "promoCode" object nested under "response" and returns it as a PromoCode inside a
 * PromoValidationResponse. No field of the code is checked here: only a thrown exception leads to
 * null, after its stack trace is printed.
 */
package com.fentavel.givi.repository.adapter

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.model.promo_codes.PromoCode
import com.fentavel.givi.repository.requestResponse.auction.PromoValidationResponse
import org.json.JSONObject

class PromoValidationAdapter : JsonAdapter<PromoValidationResponse> {

    override fun readJson(json: String): PromoValidationResponse? {
        try {
            val promoCodeObject = JSONObject(json).getSafeJsonObject("response").getSafeJsonObject("promoCode")
            return PromoValidationResponse(PromoCode.from(promoCodeObject))
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }
}
