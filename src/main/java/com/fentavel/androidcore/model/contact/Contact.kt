/*
 * Holds optional contact details and converts them to and from a flat JSON object, where the name
 * parts sit at the top level beside company, email and phone, and the address is nested under its
 * own key.
 */
package com.fentavel.androidcore.model.contact

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.getNullableString
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.nullIfBlank
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 *
 * Contact represents nullable contact info. Any of the fields may be populated and the others
 * null, so the fields are all nullable.
 */
@Parcelize
data class Contact(

    val name: Name? = null,
    val company: String? = null,
    val address: Address? = null,
    val email: String? = null,
    val phoneNumber: String? = null

) : Parcelable {

    /**
     * Key strings shared by toJson and from, so renaming one changes the JSON format in both
     * directions.
     */
    private enum class Keys(val value: String) {
        FIRST_NAME("firstName"),
        LAST_NAME("lastName"),
        COMPANY("company"),
        ADDRESS("address"),
        EMAIL("email"),
        PHONE("phoneNumber")
    }

    /**
     * Converts this instance to a JSONObject.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            // A null value makes JSONObject.put drop the key, so absent fields are left out
            // instead of written as null.
            put(Keys.FIRST_NAME.value, name?.first)
            put(Keys.LAST_NAME.value, name?.last)
            put(Keys.COMPANY.value, company)
            put(Keys.EMAIL.value, email)
            put(Keys.ADDRESS.value, address?.toJson())
            put(Keys.PHONE.value, phoneNumber)
        }
    }

    /**
     * from always builds a Name, so a Contact with a null name comes back as Name(null, null);
     * only the name parts pass through nullIfBlank.
     */
    companion object {

        /**
         * Creates a new Contact instance from a JSONObject.
         */
        fun from(json: JSONObject): Contact = Contact(
            name = Name(
                first = json.getNullableString(Keys.FIRST_NAME.value).nullIfBlank(),
                last = json.getNullableString(Keys.LAST_NAME.value).nullIfBlank()
            ),
            company = json.getNullableString(Keys.COMPANY.value),
            address = Address.from(json.getSafeJsonObject(Keys.ADDRESS.value)),
            email = json.getNullableString(Keys.EMAIL.value),
            phoneNumber = json.getNullableString(Keys.PHONE.value)
        )
    }
}
