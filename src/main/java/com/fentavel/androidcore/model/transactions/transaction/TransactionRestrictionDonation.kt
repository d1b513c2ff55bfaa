/*
 * Pairs a restriction with the refundable amount donated toward it, parsed from JSON by from.
 */
package com.fentavel.androidcore.model.transactions.transaction

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.model.restriction.Restriction
import com.fentavel.androidcore.model.transactions.RefundableAmount

import org.json.JSONObject

data class TransactionRestrictionDonation(
        val restriction: Restriction,
        val amount: RefundableAmount
) {

    private enum class Keys(override val value: String) : JsonKey {
        RESTRICTION("restriction"),
        AMOUNT("amount")
    }

    companion object {
        /**
         * Both fields are nested objects. Each is fetched with getSafeJsonObject and passed to its
         * own type's from, so this parser only maps keys and leaves field parsing to Restriction
         * and RefundableAmount.
         */
        fun from(json: JSONObject): TransactionRestrictionDonation {
            return TransactionRestrictionDonation(
                    restriction = Restriction.from(json.getSafeJsonObject(Keys.RESTRICTION)),
                    amount = RefundableAmount.from(json.getSafeJsonObject(Keys.AMOUNT))
            )
        }
    }
}
