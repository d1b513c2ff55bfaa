package com.fentavel.androidcore.model.promo_codes

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableInt
import com.fentavel.androidcore.func.extensions.getNullableString
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.func.extensions.now
import com.fentavel.androidcore.interfaces.FuzzySearchable
import com.fentavel.androidcore.model.dates.DateRange
import com.fentavel.androidcore.model.dates.nullIfEmpty
import com.fentavel.androidcore.model.discount.DiscountType
import com.fentavel.androidcore.model.discount.DiscountTypeParceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.json.JSONException
import org.json.JSONObject

/**
 * Represents a code that can be used when making a donation to discount the total.
 * This code is used in several different scenarios and has reasonable mapped completeness
 * for any use.
 *
 * @property id the server generated id of this promo code
 * @property code the actual code that is to be used for promotion
 * @property description the simple description of this promo code
 * @property discount discount to apply when using this code
 * @property maxUses maximum number of times this code can be used
 * @property maxUsesPerTransaction maximum number of times this code can occur on one transaction
 */
@Parcelize
data class PromoCode(val id: Long,
                     val code: String,
                     val description: String?,
                     @TypeParceler<DiscountType, DiscountTypeParceler>()
                     val discount: DiscountType,
                     val packages: List<Long>,
                     val maxUses: Int?,
                     val dates: DateRange?,
                     val timesUsed: Int,
                     val maxUsesPerTransaction: Int?) : Parcelable, FuzzySearchable {
    /**
     * These strings must match the API field names; maxUses is read from "maximum" and timesUsed
     * from "used".
     */
    private enum class Keys(override val value: String) : JsonKey {
        ID("id"),
        CODE("code"),
        DESCRIPTION("description"),
        DISCOUNT("discount"),
        PACKAGES("packages"),
        DATES("dates"),
        MAXIMUM("maximum"),
        USED("used"),
        TRANSACTION_MAX("maxUsesPerTransaction")
    }

    /**
     * Compares the dates defined in this promo code and compares them against
     * what is currently occurring, if there are no dates specified, this code is considered
     * usable
     *
     * @return Boolean check to see if this promo code would be useable
     */
    fun isActive(): Boolean {
        return dates?.contains(now()) ?: true
    }

    fun isValid(): Boolean {
        // A null maxUses means no cap on uses; otherwise this check passes while timesUsed is
        // below maxUses.
        val validDate = maxUses?.let {
            it > timesUsed
        } ?: true

        return validDate && isActive()
    }

    /**
     * Checks to see if the user input term exists inside of this model
     *
     * @param search from the text field
     * @return Boolean true if term found
     */
    override fun matchesTerm(search: String): Boolean {
        // Elvis binds tighter than ||, so a null description only adds false; an empty search
        // matches every code because contains("") is true.
        return code.contains(search, ignoreCase = true)
                || description?.contains(search, ignoreCase = true) ?: false
    }

    companion object {
        /**
         * Reads and maps the JSONObject passed in from the API in to
         * a PromoCode
         *
         * @param json promo code json
         *
         * @throws org.json.JSONException is thrown from bad type retrieval
         *
         * @return PromoCode mapped
         */
        @Throws(JSONException::class)
        fun from(json: JSONObject): PromoCode {
            val id = json.getSafeLong(Keys.ID)
            val code = json.getSafeString(Keys.CODE)
            val description = json.getNullableString(Keys.DESCRIPTION)
            val discountJson = json.getSafeJsonObject(Keys.DISCOUNT)
            val discount = DiscountType.from(discountJson)
            val packagesArray = json.getSafeJsonArray(key = Keys.PACKAGES)
            val packages = mutableListOf<Long>()

            // package ids arrive as strings, anything else is skipped
            for (i in 0 until packagesArray.length()) {
                val targetString = packagesArray[i]
                if (targetString is String) {
                    // A non-numeric string makes toLong throw NumberFormatException, which is not
                    // a JSONException.
                    packages.add(targetString.toLong())
                }
            }

            // When nullIfEmpty yields null, isActive treats the code as having no date limit.
            val dates = DateRange.from(json.getSafeJsonObject(key = Keys.DATES)).nullIfEmpty()
            val maxUses = json.getNullableInt(Keys.MAXIMUM)
            val used = json.getSafeInt(Keys.USED)
            val maxUsesPerTransaction = json.getNullableInt(Keys.TRANSACTION_MAX)

            return PromoCode(
                id = id,
                code = code,
                description = description,
                discount = discount,
                maxUses = maxUses,
                packages = packages,
                dates = dates,
                timesUsed = used,
                maxUsesPerTransaction = maxUsesPerTransaction
            )
        }

        /**
         * With no dates and no maxUses, this sample is always active and valid.
         */
        fun default(): PromoCode {
            return PromoCode(
                id = 1L,
                code = "CODE",
                description = null,
                discount = DiscountType.Amount(5.0),
                maxUses = null,
                packages = listOf(),
                dates = null,
                timesUsed = 0,
                maxUsesPerTransaction = null
            )
        }
    }
}
