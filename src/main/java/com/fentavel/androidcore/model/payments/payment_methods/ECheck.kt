/*
 * Holds a stored electronic check account and converts it to and from a flat JSONObject with id,
 * name, label and lastFour fields. The private Keys enum is used in both directions so the two
 * stay in step.
 */
package com.fentavel.androidcore.model.payments.payment_methods

import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString

import org.json.JSONObject

data class ECheck(
    val id: Long,
    val name: String,
    val label: String,
    val lastFour: String
) {
    private enum class Keys(val value: String) {
        ID("id"),
        NAME("name"),
        LABEL("label"),
        LAST_FOUR("lastFour")
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(Keys.ID.value, this.id)
        json.put(Keys.NAME.value, this.name)
        json.put(Keys.LABEL.value, this.label)
        json.put(Keys.LAST_FOUR.value, this.lastFour)
        return json
    }

    companion object {
        /**
         * Every field is read through the getSafe helpers, so what an incomplete object produces
         * depends on what those helpers return for absent keys.
         */
        fun from(json: JSONObject): ECheck {
            val id = json.getSafeLong(Keys.ID.value)
            val name = json.getSafeString(Keys.NAME.value)
            val label = json.getSafeString(Keys.LABEL.value)
            val lastFour = json.getSafeString(Keys.LAST_FOUR.value)
            return ECheck(id, name, label, lastFour)
        }
    }
}
