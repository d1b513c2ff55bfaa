package com.fentavel.androidcore.api.jsonadapter

import com.fentavel.androidcore.func.extensions.getSafeBoolean
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import org.json.JSONObject

/**
 * A common implementation of a [JsonAdapter] that returns true if the passed JSON has
 * a success property.
 *
 * Works by checking for the presence of a boolean called 'success' either at the root,
 * or inside the 'response' object of the JSON.
 */
class SuccessJsonAdapter : JsonAdapter<Boolean> {

    override fun readJson(json: String): Boolean? {
        try {
            val jsonObject = JSONObject(json)
            // The flag inside 'response' is checked first; the root 'success' is read only when
            // that one is false.
            val success = jsonObject.getSafeJsonObject("response").getSafeBoolean("success", false)
                    || jsonObject.getSafeBoolean("success", false)

            if (success) {
                return true
            }

        } catch (e: Throwable) {
        }
        // Null stands for both a missing or false flag and unparsable JSON, because every
        // throwable is swallowed.
        return null
    }


}
