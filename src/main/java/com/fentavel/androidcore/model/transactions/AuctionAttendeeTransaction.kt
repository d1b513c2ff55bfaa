/*
 * Models one auction attendee's transaction read from a JSONObject: from pulls each field through
 * the getSafe helpers under the Keys names and builds the instance, and canMergeWith lets
 * Mergeable code decide whether another object describes the same transaction.
 */
package com.fentavel.androidcore.model.transactions

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.Mergeable
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import org.json.JSONObject

data class AuctionAttendeeTransaction(
    val id: Long,
    val status: String,
    val amount: Double,
    val paymentType: String,
    val name: String,
): Mergeable {
    private enum class Keys(override val value: String): JsonKey {
        ID("id"),
        STATUS("status"),
        AMOUNT("amount"),
        PAYMENT_TYPE("paymentType"),
        NAME("name"),
    }

    companion object {
        fun from(json: JSONObject): AuctionAttendeeTransaction {
            val id = json.getSafeLong(Keys.ID)
            val status = json.getSafeString(Keys.STATUS)
            val amount = json.getSafeDouble(Keys.AMOUNT)
            val paymentType = json.getSafeString(Keys.PAYMENT_TYPE)
            val name = json.getSafeString(Keys.NAME)

            return AuctionAttendeeTransaction(id, status, amount, paymentType, name)
        }
    }

    override fun canMergeWith(other: Mergeable): Boolean {
        // The type check also smart-casts other, which lets the id comparison below compile.
        if (other !is AuctionAttendeeTransaction) {
            return false
        }

        // Only id decides: records with id 5 but different amounts or status still match.
        return this.id == other.id
    }
}
