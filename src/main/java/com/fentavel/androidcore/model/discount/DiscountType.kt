/*
 * Models a discount as no discount, a percentage or a fixed amount; from reads the kind and number
 * from JSON, and discountForAmount turns it into the money taken off a given amount.
 */
package com.fentavel.androidcore.model.discount

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.func.extensions.qgivRound
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

sealed class DiscountType: Parcelable {
    @Parcelize
    object Off : DiscountType()

    @Parcelize
    data class Percentage(val value: Double) : DiscountType()

    @Parcelize
    data class Amount(val value: Double) : DiscountType()

    /**
     * Percentage scales the amount, e.g. amount 50.0 with Percentage(10.0) gives 50 × 0.01 × 10 =
     * 5.0 before qgivRound; Amount returns its value whatever the amount; Off gives 0.0.
     */
    fun discountForAmount(
        amount: Double
    ): Double = when (this) {
        is Off -> 0.0
        is Percentage -> (amount * 0.01 * value).qgivRound()
        is Amount -> value
    }

    private enum class Keys(
        override val value: String
    ) : JsonKey {
        TYPE("type"),
        AMOUNT("amount")
    }

    companion object {
        /**
         * Only "percentage" and "amount" map to a typed discount; a null or any other string
         * yields Off and the amount is dropped.
         */
        private fun fromType(
            type: String?,
            amount: Double = 0.0
        ): DiscountType = when (type) {
            "percentage" -> Percentage(amount)
            "amount" -> Amount(amount)
            else -> Off
        }

        fun from(json: JSONObject): DiscountType {
            return fromType(
                type = json.getSafeString(Keys.TYPE),
                amount = json.getSafeDouble(Keys.AMOUNT)
            )
        }
    }
}
