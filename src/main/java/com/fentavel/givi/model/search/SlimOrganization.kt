/*
 * Holds a compact organization entry parsed from JSON by from, including its address, which
 * Address.from builds from the nested address object.
 */
package com.fentavel.givi.model.search

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeBoolean
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.contact.Address
import org.json.JSONObject

data class SlimOrganization(
    val id: Long,
    val name: String,
    val address: Address,
    val isFavorite: Boolean
) {

    private enum class Keys(override val value: String) : JsonKey {
        ID("id"),
        NAME("name"),
        ADDRESS("address"),
        IS_FAVORITE("isFavorite");
    }

    companion object {
        /**
         * Each field is read with a non-nullable getter, which matches the non-null constructor
         * parameters.
         */
        fun from(json: JSONObject): SlimOrganization {
            val id = json.getSafeLong(Keys.ID)
            val name = json.getSafeString(Keys.NAME)
            val address = json.getSafeJsonObject(Keys.ADDRESS).let(Address::from)
            // isFavorite is read as a JSON boolean, unlike EventDetails, whose sold-out flag goes
            // through getSafeBooleanInt.
            val isFavorite = json.getSafeBoolean(Keys.IS_FAVORITE)
            return SlimOrganization(
                id = id,
                name = name,
                address = address,
                isFavorite = isFavorite
            )
        }
    }
}
