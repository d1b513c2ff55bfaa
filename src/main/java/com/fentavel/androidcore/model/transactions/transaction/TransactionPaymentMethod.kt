/*
 * Models the payment method attached to a transaction, built from JSON by the companion's from.
 * That function reads each field by a Keys entry and hands the type and billing address to
 * PaymentMethodType.from and Address.from. calculatedName then builds a display label from the
 * parsed type and lastFour.
 */
package com.fentavel.androidcore.model.transactions.transaction

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableString
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.contact.Address
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.payments.types.presentableString

import org.json.JSONObject

data class TransactionPaymentMethod(
        val type: PaymentMethodType,
        val name: String,
        val lastFour: String?,
        val billingAddress: Address
) {

    val calculatedName: String
        get() {
            val typeString = type.presentableString
            // Only the last two characters of lastFour are shown, so "1234" gives " ending in
            // **34". A null lastFour leaves an empty suffix, so the label is just the type string.
            val lastFourString = lastFour?.takeLast(2)
                    ?.let {
                        " ending in **$it"
                    } ?: ""
            return "$typeString$lastFourString"
        }

    private enum class Keys(override val value: String): JsonKey {
        TYPE("type"),
        NAME("name"),
        LAST_FOUR("lastFour"),
        BILLING_ADDRESS("billingAddress")
    }

    companion object {
        fun from(json: JSONObject): TransactionPaymentMethod {
            return TransactionPaymentMethod(
                    type = PaymentMethodType.from(json.getSafeString(Keys.TYPE)),
                    name = json.getSafeString(Keys.NAME),
                    lastFour = json.getNullableString(Keys.LAST_FOUR),
                    billingAddress = Address.from(json.getSafeJsonObject(Keys.BILLING_ADDRESS))
            )
        }
    }
}
