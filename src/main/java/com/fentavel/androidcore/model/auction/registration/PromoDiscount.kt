/*
 * Builds a promo discount from one JSON object: the promo code id, the package it applies to, and
 * the amount taken off each package. Each field is looked up with the string value of a key in the
 * private enum.
 */
package com.fentavel.androidcore.model.auction.registration

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeLong
import org.json.JSONObject

data class PromoDiscount(
    val promoCode: Long,
    val packageId: Long,
    val discountPerPackage: Double,
) {
    companion object {
        fun from(json: JSONObject): PromoDiscount {
            val promoCode = json.getSafeLong(Keys.PROMO_CODE)
            val packageId = json.getSafeLong(Keys.PACKAGE)
            val discountPerPackage = json.getSafeDouble(Keys.DISCOUNT_PER)

            return PromoDiscount(promoCode, packageId, discountPerPackage)
        }
    }

    /**
     * These strings must match the JSON field names exactly, or that field will not be read.
     */
    private enum class Keys(override val value: String) : JsonKey {
        PROMO_CODE("promoCode"),
        PACKAGE("package"),
        DISCOUNT_PER("discountPerPackage"),
    }
}
