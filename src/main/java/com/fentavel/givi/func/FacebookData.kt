/*
 * Holds a Facebook user's profile fields as strings, each defaulting to empty, and builds them
 * from a JSONObject via the companion's from function.
 */
package com.fentavel.givi.func

import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeString
import org.json.JSONObject

data class FacebookData(
    val id: String = "",
    val firstName: String = "",
    val lastname: String = "",
    val email: String = "",
    val location: String = "",
    val token: String = "",
    val permissions: String = ""

) {
    companion object {
        /**
         * JSON keys are snake_case (first_name, last_name); permissions is read from permissions.data,
         * and token is never passed here and keeps its empty default.
         */
        fun from(json: JSONObject): FacebookData {
            val id = json.getSafeString("id")
            val firstName = json.getSafeString("first_name")
            val lastname = json.getSafeString("last_name")
            val email = json.getSafeString("email")
            val location = json.getSafeString("location")
            // toString turns the array into JSON text, so permissions stays one string and must be
            // parsed again to inspect entries.
            val permissions = json.getSafeJsonObject("permissions").getSafeJsonArray("data").toString()
            // The named argument is needed because token sits between location and permissions and
            // is skipped.
            return FacebookData(id, firstName, lastname, email, location, permissions = permissions)
        }
    }
}
