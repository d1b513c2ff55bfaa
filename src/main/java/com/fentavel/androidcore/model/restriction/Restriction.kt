/*
 * Holds a restriction's title and description, read from a JSONObject by from and written back by
 * toJson under the Keys names; Parcelize lets it pass between Android components.
 */
package com.fentavel.androidcore.model.restriction

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeString
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class Restriction(
    val title: String,
    val description: String
) : Parcelable {

    private enum class Keys(override val value: String): JsonKey {
        TITLE("title"),
        DESCRIPTION("description")
    }

    companion object {
        fun from(json: JSONObject): Restriction {
            val title = json.getSafeString(Keys.TITLE)
            val description = json.getSafeString(Keys.DESCRIPTION)
            return Restriction(title, description)
        }
    }

    /**
     * Uses the same Keys values that from reads, so the two stay in step.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put(Keys.TITLE.value, title)
            put(Keys.DESCRIPTION.value, description)
        }
    }
}
