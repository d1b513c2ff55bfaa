/*
 * Wraps a saved card, a saved eCheck or an offline PaymentMethodType in one sealed class, and
 * computed properties switch on the subtype for ids, display text, icons and type. toJson writes a
 * single-key object whose key names the subtype and whose value is that subtype's own JSON. from
 * reads the same shape back, returning null when the input is null or no known key is present.
 */
package com.fentavel.androidcore.model.payments.payment_methods

import com.fentavel.androidcore.R
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.payments.types.drawableResource
import com.fentavel.androidcore.model.payments.types.presentableString

import org.json.JSONObject

sealed class PaymentMethod {
    data class CreditCard(val card: com.fentavel.androidcore.model.payments.payment_methods.CreditCard) : PaymentMethod()
    data class ECheck(val check: com.fentavel.androidcore.model.payments.payment_methods.ECheck) : PaymentMethod()
    data class Offline(val type: PaymentMethodType) : PaymentMethod()

    /**
     * Only saved cards and eChecks carry an id; Offline gives null.
     */
    val id: Long?
        get() = when(this) {
            is CreditCard -> this.card.id
            is ECheck -> this.check.id
            else -> null
        }

    val name: String
        get() {
            return when(this) {
                is CreditCard -> this.card.label
                is ECheck -> this.check.label
                is Offline -> this.type.presentableString
            }
        }

    val lastFour: String?
        get() {
            return when(this) {
                is CreditCard -> this.card.lastFour
                is ECheck -> this.check.lastFour
                else -> null
            }
        }

    /**
     * For example "4242" gives "42"; a shorter string is returned whole, and Offline gives null.
     */
    val lastTwo: String?
        get() = this.lastFour?.takeLast(2)

    /**
     * A card whose type value is X with lastFour "4242" gives "X ****4242", while an eCheck shows
     * only its last two digits.
     */
    val description: String
        get() {
            return when(this) {
                is CreditCard -> {
                    "${this.card.type.value} ****${this.lastFour}"
                }
                is ECheck -> "eCheck ending in ${this.lastTwo}"
                is Offline -> this.type.presentableString
            }
        }

    val paymentType: PaymentMethodType
        get() {
            return when(this) {
                is CreditCard -> PaymentMethodType.CreditCard(this.card.type)
                is ECheck -> PaymentMethodType.ECheck
                is Offline -> this.type
            }
        }

    /**
     * All cards share one label regardless of card type, unlike description and paymentType.
     */
    val filterName: String
        get() {
            return when(this) {
                is CreditCard -> "Credit Card"
                is ECheck -> "eCheck"
                is Offline -> this.type.presentableString
            }
        }

    private enum class Keys(val value: String) {
        CREDIT_CARD("card"),
        ECHECK("eCheck"),
        OFFLINE("offline")
    }

    /**
     * The qualified this is needed because inside apply, this is the new JSONObject. Exactly one
     * key is written, the same key that from looks for.
     */
    fun toJson() = JSONObject().apply {
        when(this@PaymentMethod) {
            is CreditCard -> {
                put(Keys.CREDIT_CARD.value, card.toJson())
            }
            is ECheck -> {
                put(Keys.ECHECK.value, check.toJson())
            }
            is Offline -> {
                put(Keys.OFFLINE.value, type.toJson())
            }
        }
    }

    val drawableResource: Int
        get() {
            return when(this) {
                is CreditCard -> this.card.type.drawableResource
                is ECheck -> R.drawable.icon_pm_echeck
                is Offline -> this.type.drawableResource
            }
        }

    companion object {
        /**
         * Keys are checked in the order card, eCheck, offline, so an object with several keys is
         * read as the first match. If getNullableJsonObject gives null for a present key, the
         * inline let's return exits from with null rather than trying the next key.
         */
        fun from(json: JSONObject?): PaymentMethod? {
            return json?.let {
                when {
                    json.has(Keys.CREDIT_CARD.value) -> {
                        val cardJson = json.getNullableJsonObject(Keys.CREDIT_CARD.value) ?: return null
                        CreditCard(com.fentavel.androidcore.model.payments.payment_methods.CreditCard.from(cardJson))
                    }
                    json.has(Keys.ECHECK.value) -> {
                        val checkJson = json.getNullableJsonObject(Keys.ECHECK.value) ?: return null
                        ECheck(com.fentavel.androidcore.model.payments.payment_methods.ECheck.from(checkJson))
                    }
                    json.has(Keys.OFFLINE.value) -> {
                        val offlineJson = json.getNullableJsonObject(Keys.OFFLINE.value) ?: return null
                        Offline(PaymentMethodType.from(offlineJson))
                    }
                    else -> null
                }
            }
        }
    }
}
