/*
 * Holds the text of a dedication, read from a JSON object by the from factory under the key
 * "text", and can be passed between Android components as a Parcelable.
 */
package com.fentavel.androidcore.model.dedication

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeString
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class Dedication(
        val text : String,
): Parcelable {

    private enum class Keys(
            override val value: String
    ): JsonKey {
        TEXT("text")
    }

    companion object {
        /**
         * Builds a Dedication from JSON, taking the text through the getSafeString helper rather
         * than reading the key directly.
         */
        fun from(json: JSONObject): Dedication {
            return Dedication(
                    text = json.getSafeString(Keys.TEXT),
            )
        }
    }
}
