/*
 * Holds a compact event entry parsed from JSON through from; the display name of the product type
 * is computed once, when the object is built.
 */
package com.fentavel.givi.model.search

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.form.FormType
import org.json.JSONObject

data class SlimEvent(
    val id: Long,
    val name: String,
    val orgName: String,
    val productType: FormType
) {
    /**
     * Because it is declared in the class body, it is derived again on every copy and is left out
     * of equals, hashCode and toString.
     */
    val productTypeName = productType.typeName()

    private enum class Keys(override val value: String) : JsonKey {
        // The product type is read from the JSON key "type", not from a key named after the
        // property.
        ID("id"),
        NAME("name"),
        ORG_NAME("orgName"),
        PRODUCT_TYPE("type")
    }
    companion object {

        fun from(json: JSONObject): SlimEvent {
            val id = json.getSafeLong(Keys.ID)
            val name = json.getSafeString(Keys.NAME)
            val orgName = json.getSafeString(Keys.ORG_NAME)
            val productType = FormType.from(json.getSafeString(Keys.PRODUCT_TYPE))
            return SlimEvent(
                id = id,
                name = name,
                orgName = orgName,
                productType = productType
            )
        }
    }

}
