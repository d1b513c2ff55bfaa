/*
 * Holds one auction line of a transaction and builds it from a JSON object. The companion's from
 * reads each property through the Keys enum, whose values are the JSON property names. It hands
 * the nested total object to RefundableAmount.from and the integer type code to
 * AuctionCategoryType.from.
 */
package com.fentavel.androidcore.model.transactions.transaction.auction

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableString
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.androidcore.model.transactions.RefundableAmount

import org.json.JSONObject

data class TransactionAuctionItem(
        val id: Long,
        val number: Int,
        val title: String,
        val type: AuctionCategoryType,
        val quantity: Int,
        val total: RefundableAmount,
        val attribute: String?
){
    /**
     * Each value is the exact JSON property name given to the getSafe readers, so changing a value
     * changes which property is read.
     */
    private enum class Keys(override val value: String) : JsonKey {
        ID("id"),
        NUMBER("number"),
        TITLE("title"),
        TYPE("type"),
        QUANTITY("quantity"),
        TOTAL("total"),
        ATTRIBUTE("attribute")
    }

    companion object {
        /**
         * The id, number, type and quantity reads pass 0 as their fallback. Attribute is read with
         * getNullableString, which makes it the only nullable property; title uses getSafeString.
         */
        fun from(json: JSONObject): TransactionAuctionItem {
            return TransactionAuctionItem(
                    json.getSafeLong(Keys.ID, 0),
                    json.getSafeInt(Keys.NUMBER, 0),
                    json.getSafeString(Keys.TITLE),
                    AuctionCategoryType.from(json.getSafeInt(Keys.TYPE, 0)),
                    json.getSafeInt(Keys.QUANTITY, 0),
                    json.getSafeJsonObject(Keys.TOTAL).let { RefundableAmount.from(it) },
                    json.getNullableString(Keys.ATTRIBUTE)
            )
        }
    }
}
