/*
 * Holds a promo code applied to a transaction and the discount it gave, parsed from a JSONObject
 * by from using the code and discountAmount keys.
 */
package com.fentavel.androidcore.model.transactions.transaction

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeString

import org.json.JSONObject

data class TransactionPromoCode(
        val code: String,
        val discountAmount: Double
) {

    private enum class Keys(override val value: String): JsonKey {
        CODE("code"),
        DISCOUNT_AMOUNT("discountAmount")
    }

    companion object {
        /**
         * Both fields come from the getSafe helpers, so missing or mistyped keys are handled
         * however those helpers decide.
         */
        fun from(json: JSONObject): TransactionPromoCode {
            return TransactionPromoCode(
                    code = json.getSafeString(Keys.CODE),
                    discountAmount = json.getSafeDouble(Keys.DISCOUNT_AMOUNT)
            )
        }
    }
}
