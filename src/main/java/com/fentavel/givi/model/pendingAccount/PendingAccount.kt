/*
 * Holds a pending account parsed from JSON: the companion factory reads each field through safe
 * getters keyed by a private enum.
 */
package com.fentavel.givi.model.pendingAccount

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import org.json.JSONObject

public data class PendingAccount(
    val globalId: Long,
    val email: String,
    val resetKey: String,
) {
    public companion object {
        public fun from(json: JSONObject): PendingAccount {
            val email = json.getSafeString(Keys.EMAIL)
            val globalId = json.getSafeLong(Keys.GLOBAL_ID)
            val resetKey = json.getSafeString(Keys.RESET_KEY)
            return PendingAccount(globalId, email, resetKey)
        }
    }

    /**
     * Each constant's value is the JSON field name passed to the safe getters.
     */
    private enum class Keys(override val value: String) : JsonKey {
        EMAIL("email"),
        /**
         * The JSON field for the global id is named globalAccount, not globalId.
         */
        GLOBAL_ID("globalAccount"),
        RESET_KEY("resetKey"),
    }
}
