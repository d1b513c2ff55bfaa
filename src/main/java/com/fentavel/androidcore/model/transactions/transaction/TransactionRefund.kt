/*
 * Models one refund on a transaction, parsed from JSON by from. That function reads the id,
 * amount, timestamp and issuer email through getSafe helpers keyed by Keys. The status string goes
 * through TransactionStatus.from, so an unrecognised code yields INVALID rather than failing.
 */
package com.fentavel.androidcore.model.transactions.transaction

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeDate
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString

import java.util.Date

import org.json.JSONObject

data class TransactionRefund(
        val id: Long,
        val amount: Double,
        val timeStamp: Date,
        val issuerEmail: String,
        val status: TransactionStatus
) {

    private enum class Keys(override val value: String): JsonKey {
        ID("id"),
        AMOUNT("amount"),
        /**
         * The key is camel-cased "timeStamp", and the payload must use that exact spelling to be
         * read.
         */
        TIMESTAMP("timeStamp"),
        ISSUER_EMAIL("issuerEmail"),
        STATUS("status")
    }

    companion object {
        fun from(json: JSONObject): TransactionRefund {
            return TransactionRefund(
                    id = json.getSafeLong(Keys.ID),
                    amount = json.getSafeDouble(Keys.AMOUNT),
                    timeStamp = json.getSafeDate(Keys.TIMESTAMP),
                    issuerEmail = json.getSafeString(Keys.ISSUER_EMAIL),
                    status = TransactionStatus.from(json.getSafeString(Keys.STATUS))
            )
        }
    }
}
