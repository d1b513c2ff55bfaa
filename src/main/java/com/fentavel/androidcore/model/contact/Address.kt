/*
 * Holds an optional postal address, reads it from JSON, writes it back to JSON and passes it
 * through a Parcel. It also renders the address as text. from() turns blank JSON strings into
 * null, so the formatting helpers, which only test for null, skip those fields. Addresses built
 * directly or read from a parcel keep blanks as given. cityStateZip and format give one-line and
 * multiline forms, and hasDataIgnoreCountry reports whether any field other than country has
 * content.
 */
package com.fentavel.androidcore.model.contact

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.getNullableString
import com.fentavel.androidcore.func.extensions.isNotNullOrBlank
import com.fentavel.androidcore.func.extensions.nullIfBlank
import org.json.JSONException
import org.json.JSONObject

data class Address(
    val locationName: String? = null,
    val addressOne: String? = null,
    val addressTwo: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zip: String? = null,
    val country: String? = null
) : Parcelable {

    private enum class Keys(val value: String) {
        LOCATION("locationName"),
        ADDRESS_ONE("addressOne"),
        ADDRESS_TWO("addressTwo"),
        CITY("city"),
        STATE("state"),
        ZIP("zip"),
        COUNTRY("country")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = Creator()

        fun from(json: JSONObject) = Address(
            locationName = json.getNullableString(Keys.LOCATION.value).nullIfBlank(),
            addressOne = json.getNullableString(Keys.ADDRESS_ONE.value).nullIfBlank(),
            addressTwo = json.getNullableString(Keys.ADDRESS_TWO.value).nullIfBlank(),
            city = json.getNullableString(Keys.CITY.value).nullIfBlank(),
            state = json.getNullableString(Keys.STATE.value).nullIfBlank(),
            zip = json.getNullableString(Keys.ZIP.value).nullIfBlank(),
            country = json.getNullableString(Keys.COUNTRY.value).nullIfBlank()
        )
    }

    class Creator : Parcelable.Creator<Address> {
        /**
         * Field order must match writeToParcel; each string may come back null.
         */
        override fun createFromParcel(parcel: Parcel) = Address(
            locationName = parcel.readString(),
            addressOne = parcel.readString(),
            addressTwo = parcel.readString(),
            city = parcel.readString(),
            state = parcel.readString(),
            zip = parcel.readString(),
            country = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<Address>(size)
    }

    val cityStateZip: String?
        get() {
            // isBlank() below tests this builder, so a separator is added only after earlier text:
            // "Austin", "TX", "78701" gives "Austin, TX 78701", and state and zip alone give "TX
            // 78701".
            val csz = StringBuilder().apply {
                city?.let {
                    append(it)
                }

                state?.let {
                    append((if (isBlank()) "" else ", ") + it)
                }

                zip?.let {
                    append((if (isBlank()) "" else " ") + it)
                }
            }

            // All three null, or only blank text, yields null rather than an empty string.
            return if (csz.isBlank()) null else csz.toString()
        }

    /**
     * Country is left out, so Address(country = "US") reports false here.
     */
    fun hasDataIgnoreCountry(): Boolean {
        return locationName.isNotNullOrBlank()
                || addressOne.isNotNullOrBlank()
                || addressTwo.isNotNullOrBlank()
                || city.isNotNullOrBlank()
                || state.isNotNullOrBlank()
                || zip.isNotNullOrBlank()
    }

    /**
     * Each of the first three fields gets its own line; city, state and zip are each followed by
     * ", ". So "Austin", "TX", "78701", "US" ends as "Austin, TX, 78701, US".
     */
    fun format(includeLocationName: Boolean = true): String {
        return StringBuilder().apply {
            if (includeLocationName && locationName != null) {
                append(locationName + "\n")
            }

            if (addressOne != null) {
                append(addressOne + "\n")
            }

            if (addressTwo != null) {
                append(addressTwo + "\n")
            }

            if (city != null) {
                append(city + ", ")
            }

            if (state != null) {
                append(state + ", ")
            }

            if (zip != null) {
                append(zip + ", ")
            }

            if (country != null) {
                append(country)
            }
        }.toString()
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        // JSONObject.put with a null value removes the key, so null fields are absent from the
        // result rather than written as JSON null.
        return JSONObject().apply {
            put(Keys.LOCATION.value, locationName)
            put(Keys.ADDRESS_ONE.value, addressOne)
            put(Keys.ADDRESS_TWO.value, addressTwo)
            put(Keys.CITY.value, city)
            put(Keys.STATE.value, state)
            put(Keys.ZIP.value, zip)
            put(Keys.COUNTRY.value, country)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match Creator.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationName)
        parcel.writeString(addressOne)
        parcel.writeString(addressTwo)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(zip)
        parcel.writeString(country)
    }
}
