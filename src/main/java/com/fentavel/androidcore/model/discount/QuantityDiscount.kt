/*
 * Describes a price tier that applies from a given quantity, read from JSON and passable as a
 * Parcelable.
 */
package com.fentavel.androidcore.model.discount

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeInt
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class QuantityDiscount(
    val quantity: Int,
    val price: Double
) : Parcelable {
    /**
     * These keys do not implement JsonKey, so their raw strings are passed to the getters; the
     * JSON names "quantityBegin" and "cost" differ from the property names.
     */
    private enum class Keys(val value: String) {
        QUANTITY("quantityBegin"),
        PRICE("cost")
    }

    companion object {
        fun from(json: JSONObject): QuantityDiscount {
            return QuantityDiscount(
                quantity = json.getSafeInt(Keys.QUANTITY.value),
                price = json.getSafeDouble(Keys.PRICE.value)
            )
        }
    }
}
