/*
 * Describes a named purchase attribute and its options; from() parses it from JSON and @Parcelize
 * writes it to Parcels. Each option carries an optional available count and a sold count.
 * getTotalQuantityAvailable sums what remains across options, but returns null as soon as any
 * option has no available figure.
 */
package com.fentavel.androidcore.model.auction_item

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableInt
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class AuctionItemPurchaseAttribute(
    val name: String,
    val options: List<Option>
) : Parcelable {
    /**
     * Returns the summed remaining stock, or null when any option has a null quantityAvailable.
     * The return inside forEach leaves the whole function, because forEach is inline. For options
     * with 5 available and 2 sold, and 3 available and 3 sold, the result is 3; with no options it
     * is 0.
     */
    fun getTotalQuantityAvailable(): Int? {
        var count = 0

        options.forEach {
            if (it.quantityAvailable == null) return null
            count += it.quantityAvailable - it.quantitySold
        }

        return count
    }

    @Parcelize
    data class Option(
        val id: Long,
        val name: String,
        val quantityAvailable: Int?,
        val quantitySold: Int
    ) : Parcelable {
        /**
         * A null quantityAvailable counts as in stock. quantitySold is not subtracted here.
         */
        val hasStock: Boolean
            get() = quantityAvailable == null || quantityAvailable > 0
    }

    companion object {
        fun from(json: JSONObject): AuctionItemPurchaseAttribute {
            val name = json.getSafeString(Keys.NAME)
            val options = json.getSafeJsonArray(Keys.OPTIONS).run {
                val items = mutableListOf<Option>()

                repeat(length()) {
                    val option = getSafeJsonObject(it)
                    items.add(
                        Option(
                            option.getSafeLong(Keys.OPTIONS_ID),
                            option.getSafeString(Keys.OPTIONS_NAME),
                            option.getNullableInt(Keys.OPTIONS_QUANTITY),
                            option.getSafeInt(Keys.OPTIONS_QUANTITY_SOLD)
                        )
                    )
                }

                items
            }

            return AuctionItemPurchaseAttribute(name, options)
        }

        private enum class Keys(override val value: String) : JsonKey {
            NAME("name"),
            OPTIONS("options"),
            OPTIONS_ID("id"),
            OPTIONS_NAME("name"),
            OPTIONS_QUANTITY("quantityAvailable"),
            OPTIONS_QUANTITY_SOLD("quantitySold")
        }
    }
}
