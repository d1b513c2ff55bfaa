/*
 * Builds a registration result from one JSON object: the nested transaction object is always
 * passed to Transaction.from, while the pending-account object is optional. The companion from
 * factory is the entry point and returns both results together.
 */
package com.fentavel.givi.repository.requestResponse.auction

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.model.transactions.transaction.Transaction
import com.fentavel.givi.model.pendingAccount.PendingAccount
import org.json.JSONObject

data class RegistrationResponse(
    val transaction: Transaction,
    val pendingAccount: PendingAccount?
) {
    private enum class Keys(override val value: String) : JsonKey {
        TRANSACTION("transaction"),
        PENDING_ACCOUNT("pendingAccount")
    }

    companion object {
        fun from(json: JSONObject): RegistrationResponse {
            val jTransaction = json.getSafeJsonObject(Keys.TRANSACTION)
            val transaction = Transaction.from(jTransaction)
            val jPendingAccount = json.getNullableJsonObject(Keys.PENDING_ACCOUNT)
            // When getNullableJsonObject yields null, the let block is skipped, so pendingAccount
            // stays null and PendingAccount.from is never called.
            val pendingAccount = jPendingAccount?.let { PendingAccount.from(it) }

            return RegistrationResponse(transaction, pendingAccount)
        }
    }
}
