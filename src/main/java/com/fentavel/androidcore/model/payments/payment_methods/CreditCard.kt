/*
 * Holds a stored credit card and converts it to and from a flat JSONObject. The private Keys enum
 * supplies the field names in both directions, so toJson and from stay in step. The card type is
 * written as its value string and the expiration as getAsString text. from rebuilds them through
 * CreditCardType.fromType and Expiration.fromString.
 */
package com.fentavel.androidcore.model.payments.payment_methods

import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.payments.Expiration
import com.fentavel.androidcore.model.payments.types.CreditCardType

import org.json.JSONObject

data class CreditCard(
    val id: Long,
    val name: String,
    val label: String,
    val lastFour: String,
    val type: CreditCardType,
    val expiration: Expiration
) {
    /**
     * Renaming a key changes both the written field and the field from expects, so previously
     * stored JSON would no longer match.
     */
    private enum class Keys(val value: String) {
        ID("id"),
        NAME("name"),
        LABEL("label"),
        LAST_FOUR("lastFour"),
        TYPE("type"),
        EXPIRATION("expiration")
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(Keys.ID.value, this.id)
        json.put(Keys.NAME.value, this.name)
        json.put(Keys.LABEL.value, this.label)
        json.put(Keys.LAST_FOUR.value, this.lastFour)
        // Only the type's value string is stored, so a round trip depends on fromType accepting
        // that same string.
        json.put(Keys.TYPE.value, this.type.value)
        json.put(Keys.EXPIRATION.value, this.expiration.getAsString())
        return json
    }

    companion object {
        fun from(json: JSONObject): CreditCard {
            val id = json.getSafeLong(Keys.ID.value)
            val name = json.getSafeString(Keys.NAME.value)
            val label = json.getSafeString(Keys.LABEL.value)
            val lastFour = json.getSafeString(Keys.LAST_FOUR.value)
            val type = CreditCardType.fromType(json.getSafeString(Keys.TYPE.value))
            val expiration = Expiration.fromString(json.getSafeString(Keys.EXPIRATION.value))

            return CreditCard(id, name, label, lastFour, type, expiration)
        }
    }
}
