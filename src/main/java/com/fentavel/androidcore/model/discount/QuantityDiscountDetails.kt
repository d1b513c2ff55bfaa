package com.fentavel.androidcore.model.discount

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import kotlinx.parcelize.Parcelize
import org.json.JSONArray

/**
 * Quantity-based discount details.
 *
 * @property discounts represents the quantity / price discounts available
 */
@Parcelize
data class QuantityDiscountDetails(
    val discounts: List<QuantityDiscount>
) : Parcelable {

    /**
     * @param quantity in the user's cart
     * @return the discounted price for a given `quantity` (the last discount above 10), or `null` if not available
     */
    fun priceForQuantity(quantity: Int): Double? =
        when {
            // Up to 10, only an exact quantity match counts. A gap gives null, not the nearest
            // lower tier.
            quantity in 1..10 -> discounts.firstOrNull { it.quantity == quantity }?.price
            // Above 10, the last entry's price applies whatever its own quantity, so list order
            // matters. For example, quantity 15 with entries for 1..10 gets the price for 10.
            quantity > 10 -> discounts.lastOrNull()?.price
            else -> null
        }

    /**
     * @param quantity in the user's cart
     * @return if the `price` for a given `quantity` is discounted.
     */
    fun hasDiscount(quantity: Int): Boolean =
        when {
            quantity in 1..10 -> discounts.firstOrNull { it.quantity == quantity } != null
            quantity > 10 -> discounts.lastOrNull() != null
            else -> false
        }

    companion object {
        fun from(json: JSONArray): QuantityDiscountDetails {
            val discounts = mutableListOf<QuantityDiscount>()
            for (i in 0 until json.length()) {
                // Null array entries are skipped, so positions in discounts may not match JSON
                // indexes.
                val jsonObject = json.getNullableJsonObject(i)
                jsonObject?.let { discounts.add(QuantityDiscount.from(it)) }
            }
            return QuantityDiscountDetails(discounts)
        }
    }
}
