/*
 * Holds a discount rule and a message template read from JSON. It computes the fee for a donation
 * amount and inserts that fee into the template's %Fee% placeholder.
 */
package com.fentavel.androidcore.model.gift_assist

import android.os.Parcelable

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.func.extensions.qgivRound
import com.fentavel.androidcore.model.discount.DiscountType

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
data class GiftAssistDetails(
        val type: DiscountType,
        val text: String
) : Parcelable {

    /**
     * Off gives zero and Amount a flat value whatever the amount; Percentage treats value as a
     * percent, e.g. 50 with value 3 gives 50 * 3 * .01 = 1.5 before qgivRound.
     */
    fun giftAssistForAmount(amount: Double) = when(type) {
        is DiscountType.Off -> 0.0
        is DiscountType.Percentage -> (amount * type.value * .01).qgivRound()
        is DiscountType.Amount -> type.value
    }

    /**
     * Case-sensitively replaces every FEE token with the formatted fee; text without the token
     * comes back unchanged.
     */
    fun giftAssistText(amount: Double) = text.replace(FEE, giftAssistForAmount(amount).printDollars(), false)

    private enum class Keys(override val value: String) : JsonKey {
        DISCOUNT("discount"),
        TEXT("text")
    }

    companion object {
        /**
         * Off with empty text, so the fee is 0.0.
         */
        fun none() = GiftAssistDetails(DiscountType.Off, "")

        fun from(json: JSONObject): GiftAssistDetails {
            val discountType = DiscountType.from(json.getSafeJsonObject(Keys.DISCOUNT))
            val text = json.getSafeString(Keys.TEXT)

            return GiftAssistDetails(discountType, text)
        }

        const val FEE = "%Fee%"
    }
}
