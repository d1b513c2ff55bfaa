package com.fentavel.androidcore.model.contact

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.getNullableString
import com.fentavel.androidcore.func.extensions.nullIfBlank
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class Name(

    val first: String? = null,
    val last: String? = null

) : Parcelable {

    /**
     * These values match Contact's firstName and lastName keys.
     */
    private enum class Keys(val value: String) {
        FIRST_NAME("firstName"),
        LAST_NAME("lastName")
    }

    /**
     *  @return first AND last fields if they are not null, otherwise the first or last that
     *  wasn't null
     */
    val fullName: String? get() {
        // Blanks are not filtered here. Name("Ann", null) gives "Ann", Name("", "Lee") gives "
        // Lee", and two nulls give null.
        return if (first != null && last != null) {
            "$first $last"
        } else {
            first ?: last
        }
    }

    /**
     * Backs `text in name`. It is a case-insensitive substring match on the full name, so "n l"
     * matches "Ann Lee". It is false when both parts are null.
     */
    operator fun contains(text: String): Boolean {
        return fullName?.contains(text, ignoreCase = true) ?: false
    }

    /**
     * Converts this instance to a JSONObject.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put(Keys.FIRST_NAME.value, first)
            put(Keys.LAST_NAME.value, last)
        }
    }

    companion object {

        fun emptyName() = Name()

        /**
         * Creates a new Name instance from a JSONObject.
         */
        fun from(
            json: JSONObject
        ): Name {
            return Name(
                first = json.getNullableString(Keys.FIRST_NAME.value).nullIfBlank(),
                last = json.getNullableString(Keys.LAST_NAME.value).nullIfBlank()
            )
        }
    }
}
