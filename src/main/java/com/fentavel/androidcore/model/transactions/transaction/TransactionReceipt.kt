/*
 * Holds a transaction receipt's numeric id and URL, parsed from JSON by from.
 */
package com.fentavel.androidcore.model.transactions.transaction

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString

import org.json.JSONObject

data class TransactionReceipt(
        val id: Long,
        val url: String
) {

    /**
     * Unlike the key enums in the other transaction models, Keys here is public, so code outside
     * the class can refer to the receipt's JSON keys.
     */
    enum class Keys(override val value: String): JsonKey {
        ID("id"),
        URL("url")
    }

    companion object {
        fun from(json: JSONObject): TransactionReceipt {
            return TransactionReceipt(
                    id = json.getSafeLong(Keys.ID),
                    url = json.getSafeString(Keys.URL)
            )
        }
    }
}
